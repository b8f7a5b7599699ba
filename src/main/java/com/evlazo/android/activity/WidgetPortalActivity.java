/*
 * Hosts a web portal fragment over a media player fragment and answers the portal's requests
 * through the OnWidgetPortalFragmentListener callbacks. Playback callbacks look up the player
 * fragment by tag each time and forward to it. Layout callbacks move or resize the player's
 * container, or change the action bar, menu, system UI and orientation. Device and user values
 * come from system settings, SettingController and UserController, and the portal's own key/value
 * pairs persist in a private preferences file.
 */
package com.evlazo.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.evlazo.android.R;
import com.evlazo.android.activity.nativeviews.BaseNativeActivityNav;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fragment.WidgetPortalMultiscreenFragment;
import com.evlazo.android.service.DialogService;
import com.evlazo.android.service.OnWidgetPortalFragmentListener;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayer;
import com.evlazo.fokuson.mediaplayer.fragment.FoMediaPlayerFragment;

public class WidgetPortalActivity extends BaseNativeActivityNav implements OnWidgetPortalFragmentListener
{
	private static final String TAG = WidgetPortalActivity.class.getSimpleName();
	private static final String TAG_FRAGMENT_PLAYER = "TAG_FRAGMENT_PLAYER";
	private static final String TAG_FRAGMENT_PORTAL = "TAG_FRAGMENT_PORTAL";
	private static final String TAG_FRAGMENT_DIALOG_ERROR = "TAG_FRAGMENT_DIALOG_ERROR";

	private SharedPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The private file is shared by onWidgetPortalFragmentGetValue and SetValue, so values the
		// portal stores survive restarts of the activity.
		mSharedPreferences = getSharedPreferences("widget_portal", MODE_PRIVATE);
		super.onCreateNavigationAndToolbar(true);

		// On recreation the fragment manager restores both fragments.
		if (savedInstanceState == null)
		{
			// The portal URL is the client URL with the subpage appended by plain concatenation,
			// so any separator between them must already be part of one of the two stored values.
			Setting setting = SettingController.getInstance(this).getSetting();
			// The player replaces whatever is in testplayercontainer. The portal is added to
			// android.R.id.content after the layout, so its view is drawn above the video.
			getFragmentManager().beginTransaction()
					.replace(R.id.testplayercontainer, FoMediaPlayerFragment.newInstance(mApplicationController.getFoMediaPlayerProperties()), TAG_FRAGMENT_PLAYER)
					.add(android.R.id.content, WidgetPortalMultiscreenFragment.newInstance(setting.getPortalClientUrl() + setting.getPortalClientSubPage()), TAG_FRAGMENT_PORTAL)
					.commit();
		}
	}

	/**
	 * Every playback callback goes through this tag lookup instead of a cached field, so it finds
	 * the instance the fragment manager restored after recreation.
	 */
	private FoMediaPlayer player()
	{
		return (FoMediaPlayer) getFragmentManager().findFragmentByTag(TAG_FRAGMENT_PLAYER);
	}

	@Override
	public void onBackPressed()
	{
		((WidgetPortalMultiscreenFragment) getFragmentManager().findFragmentByTag(TAG_FRAGMENT_PORTAL)).backPressed();
	}

	@Override
	protected int getSelfNavDrawerItem()
	{
		return R.id.navigation_portal;
	}

	@Override
	protected String getToolbarTitle()
	{
		return getString(R.string.drawer_portal);
	}

	@Override
	public String onWidgetPortalFragmentGetSerial()
	{
		// The Secure ANDROID_ID is what the portal receives as the device serial.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String onWidgetPortalFragmentGetMacAddress()
	{
		return SettingController.getInstance(this).getSetting().getMacAddress();
	}

	@Override
	public String onWidgetPortalFragmentGetWebloginPassword()
	{
		return UserController.getInstance(this).getActiveUser().getPassword();
	}

	@Override
	public String onWidgetPortalFragmentGetOTTNetworkID()
	{
		return UserController.getInstance(this).getActiveUser().getNetworkId();
	}

	@Override
	public String onWidgetPortalFragmentGetTypeDetail()
	{
		// The leanback feature marks TV devices; every other device is reported as "tablet".
		return getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ? "tv" : "tablet";
	}

	@Override
	public String onWidgetPortalFragmentGetValue(String key, String defaultValue)
	{
		// defaultValue is returned when the portal never stored the key.
		return mSharedPreferences.getString(key, defaultValue);
	}

	@Override
	public void onWidgetPortalFragmentSetValue(String key, String value)
	{
		// apply writes to disk in the background, but SharedPreferences updates its in-memory copy
		// at once, so a following GetValue already sees the new value.
		mSharedPreferences.edit().putString(key, value).apply();
	}

	@Override
	public void onWidgetPortalFragmentPlay(String url)
	{
		player().play(url);
	}

	@Override
	public void onWidgetPortalFragmentResume(long prog)
	{
		// The seek comes before resume, so playback continues from prog rather than from the point
		// where it paused.
		player().seekTo(prog);
		player().resume();
	}

	@Override
	public void onWidgetPortalFragmentPause()
	{
		player().pause();
	}

	@Override
	public void onWidgetPortalFragmentStop()
	{
		player().stop();
	}

	@Override
	public void onWidgetPortalFragmentSetPosition(long prog)
	{
		player().seekTo(prog);
	}

	@Override
	public long onWidgetPortalFragmentGetPosition()
	{
		return player().getPosition();
	}

	@Override
	public long onWidgetPortalFragmentGetDuration()
	{
		return player().getDuration();
	}

	@Override
	public boolean onWidgetPortalFragmentIsPlaying()
	{
		return player().isPlaying();
	}

	@Override
	public void onWidgetPortalFragmentSubtitleEnabled(boolean enabled)
	{
		player().setSubtitlesEnabled(enabled);
	}

	@Override
	public boolean onWidgetPortalFragmentSetClosedCaption(String language)
	{
		// Closed captions and subtitles both go to the same selectSubtitle call, chosen by
		// language alone.
		return player().selectSubtitle(language);
	}

	@Override
	public boolean onWidgetPortalFragmentSetSubtitleLanguage(String language, String track)
	{
		return player().selectSubtitle(language);
	}

	@Override
	public void onWidgetPortalFragmentSetAudioLanguage(String audioLanguage, String audioType)
	{
		player().selectAudio(audioLanguage);
	}

	@Override
	public void onWidgetPortalFragmentSetVideo(int x, int y, int w, int h)
	{
		// w and h become the container's size in pixels, and x and y its left and top margins. For
		// example, (100, 50, 640, 360) puts a 640x360 video 100 px from the left and 50 px from
		// the top.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		findViewById(R.id.testplayercontainer).setLayoutParams(layoutParams);
	}

	@Override
	public void onWidgetPortalFragmentFullScreen()
	{
		// Fresh match-parent params also drop the margins that SetVideo had set.
		findViewById(R.id.testplayercontainer).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onWidgetPortalFragmentShowMenu()
	{
		getActionBar().show();
	}

	@Override
	public void onWidgetPortalFragmentHideMenu()
	{
		getActionBar().hide();
	}

	@Override
	public void onWidgetPortalFragmentShowNavigationMenu()
	{
		// This re-runs the base setup. true brings back the navigation menu and hides the up
		// arrow, false does the reverse.
		super.onCreateNavigationAndToolbar(true);
	}

	@Override
	public void onWidgetPortalFragmentHideNavigationMenu()
	{
		super.onCreateNavigationAndToolbar(false);
	}

	@Override
	public void onWidgetPortalFragmentSetImmersiveMode(boolean isImmersive)
	{
		// Sticky immersive hides the status and navigation bars until a swipe shows them briefly;
		// SYSTEM_UI_FLAG_VISIBLE clears all three flags.
		int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		getWindow().getDecorView().setSystemUiVisibility(isImmersive ? immersive : View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * The portal names orientations as getInitialOrientation does: "1" portrait, else landscape.
	 */
	@Override
	public void onWidgetPortalFragmentSetOrientation(String sensorMode, boolean force)
	{
		// Any other value, null included, counts as landscape.
		boolean portrait = "1".equals(sensorMode);
		// force fixes one direction. Without it the sensor may still turn the screen upside down
		// within the same orientation; for example, "0" with force false allows both landscape
		// directions.
		if (force)
			setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	@Override
	public void onWidgetPortalFragmentLoadExternalUri(String url, String pinCode, String profile)
	{
		// The URL is opened by whichever app handles ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void onWidgetPortalFragmentSendMediaInfo(String json)
	{
		// Each media info event is added and flushed at once instead of waiting for a later flush.
		mStatisticsController.addEvent(json);
		mStatisticsController.flushEvents();
	}

	@Override
	public void onWidgetPortalFragmentError(int errcode)
	{
		// The error code is formatted into the portal_error string resource.
		DialogService.getAlertDialog(getString(R.string.drawer_portal), getString(R.string.portal_error, errcode)).show(getFragmentManager(), TAG_FRAGMENT_DIALOG_ERROR);
	}

	@Override
	public boolean onWidgetPortalFragmentOnTouch(View v, MotionEvent event)
	{
		// The touch is always reported as not consumed.
		return false;
	}

	@Override
	public void onWidgetPortalFragmentOnPortalLoaded()
	{
		Log.d(TAG, "Portal loaded");
	}

	@Override
	public void onWidgetPortalFragmentFinishActivity()
	{
		finish();
	}
}
