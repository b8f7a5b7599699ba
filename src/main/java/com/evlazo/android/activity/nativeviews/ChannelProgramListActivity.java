/*
 * Shows the program list of one channel passed in the intent, filling a plain list from
 * EpgController's cache. The listener is registered and a fresh load is started on every resume,
 * and it is removed on pause. A result that arrives while the screen is paused is therefore not
 * shown until the next resume reloads it.
 */
package com.evlazo.android.activity.nativeviews;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.api.EpgController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.model.Program;

import java.util.List;

public class ChannelProgramListActivity extends BaseNativeActivityNav implements EpgController.OnEpgLoaderListener
{
	private EpgController mEpgController;
	private Channel mChannel;
	private ArrayAdapter<Program> mProgramAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must be read before onCreateNavigationAndToolbar below, which calls getToolbarTitle
		// and needs mChannel.
		mChannel = (Channel) getIntent().getSerializableExtra("BUNDLE_KEY_CHANNEL");
		mEpgController = EpgController.getInstance(this);

		mProgramAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(this);
		listView.setAdapter(mProgramAdapter);
		setContentView(listView);

		super.onCreateNavigationAndToolbar(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mEpgController.registerEpgLoaderListener(this);
		mEpgController.loadChannelPrograms(mChannel);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mEpgController.unRegisterEpgLoaderListener(this);
	}

	@Override
	protected String getToolbarTitle()
	{
		return mChannel.getName();
	}

	@Override
	public void onEpgChannelsLoaded(NetworkStatus networkStatus)
	{
	}

	@Override
	public void onEpgChannelProgramsLoaded(NetworkStatus networkStatus, Channel channel)
	{
		// This reads the cache for this screen's channel, not the callback's channel. It keeps the
		// current list when nothing is cached yet, for example after a failed first load.
		List<Program> programs = mEpgController.getPrograms(mChannel);
		if (programs != null)
		{
			mProgramAdapter.clear();
			mProgramAdapter.addAll(programs);
		}
	}
}
