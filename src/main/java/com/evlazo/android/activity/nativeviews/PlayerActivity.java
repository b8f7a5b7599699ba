/*
 * Plays one channel's stream in a media player fragment and can show a debug console alongside it.
 * The fragment is created in onCreate with properties from ApplicationController, and playback
 * starts only when the player reports onPlayerInitialized. Player errors open an alert dialog, and
 * debug lines go to the console when it exists.
 */
package com.evlazo.android.activity.nativeviews;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fragment.DebugConsoleFragment;
import com.evlazo.android.service.DialogService;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerCallback;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerError;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerSubtitle;
import com.evlazo.fokuson.mediaplayer.fragment.FoMediaPlayerFragment;

import java.util.List;

public class PlayerActivity extends BaseNativeActivityNav implements FoMediaPlayerCallback
{
	private static final String TAG_FRAGMENT_DIALOG_ERROR = "TAG_FRAGMENT_DIALOG_ERROR";

	private Channel mChannel;
	private FoMediaPlayerFragment mFoMediaPlayerFragment;
	private DebugConsoleFragment mDebugConsoleFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// This must be set before onCreateNavigationAndToolbar, which reads the channel name
		// through getToolbarTitle.
		mChannel = (Channel) getIntent().getSerializableExtra("BUNDLE_KEY_CHANNEL");
		super.onCreateNavigationAndToolbar(false);

		mFoMediaPlayerFragment = FoMediaPlayerFragment.newInstance(mApplicationController.getFoMediaPlayerProperties());
		// The callback is registered before the transaction below is committed, so this activity
		// is already the target when the fragment is attached.
		mFoMediaPlayerFragment.registerFoMediaPlayerCallbackListener(this);

		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		// The console goes first, so its views exist when the player sends its first debug line.
		if (SettingController.getInstance(this).getSetting().isShowMediaPlayerStreamingInfo())
		{
			// mDebugConsoleFragment stays null when the setting is off, and onDebug checks for
			// that.
			mDebugConsoleFragment = DebugConsoleFragment.newInstance();
			fragmentTransaction.add(android.R.id.content, mDebugConsoleFragment);
		}
		// Unlike the console, the player replaces the contents of testplayercontainer.
		fragmentTransaction.replace(R.id.testplayercontainer, mFoMediaPlayerFragment);
		fragmentTransaction.commit();
	}

	@Override
	protected String getToolbarTitle()
	{
		return mChannel.getName();
	}

	@Override
	public void onPlayerInitialized()
	{
		// The stream starts only here, once the player reports it is ready.
		mFoMediaPlayerFragment.play(mChannel.getStreamUrl());
	}

	@Override
	public void onPlayerError(FoMediaPlayerError error, String description)
	{
		// Only the description is shown; the error type is not part of the dialog.
		DialogService.getAlertDialog(getString(R.string.player_error), description).show(getFragmentManager(), TAG_FRAGMENT_DIALOG_ERROR);
	}

	@Override
	public void onDebug(String message)
	{
		if (mDebugConsoleFragment != null)
			mDebugConsoleFragment.addDebug(message);
	}

	@Override
	public void onPlayerBuffering(int percent)
	{
	}

	@Override
	public void onPlayerBufferingEnded()
	{
	}

	@Override
	public void onCompletion()
	{
	}

	@Override
	public void onStreamOpened()
	{
	}

	@Override
	public void onSubtitlesUpdated(List<FoMediaPlayerSubtitle> subtitles, int selectedSubtitleIndex)
	{
	}
}
