/*
 * Lists channels from EpgController and passes user actions to the host activity. The host must
 * implement OnChannelListFragmentListener. The fragment listens for EPG loads only while resumed
 * and fills the list again on resume and whenever channels finish loading. The refresh menu item
 * shows the refresher view and asks the activity to reload. The activity calls hideRefresher when
 * the reload is done. A click plays by row id, and a long click hands over the Channel.
 */
package com.evlazo.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.api.EpgController;
import com.evlazo.android.fokusonlibrary.model.Channel;

public class ChannelListFragment extends BaseFragment implements EpgController.OnEpgLoaderListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private OnChannelListFragmentListener mOnChannelListFragmentListener;
	private EpgController mEpgController;
	private ArrayAdapter<Channel> mChannelAdapter;
	private View mRefresher;

	public interface OnChannelListFragmentListener {
		void onChannelListItemSelected(Channel channel);
		void onChannelListPlay(long rowId);
		void onRefreshChannelList();
	}

	public static ChannelListFragment newInstance() {
		return new ChannelListFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement the listener.
		mOnChannelListFragmentListener = (OnChannelListFragmentListener) activity;
		mEpgController = EpgController.getInstance(activity);
		// Needed for onCreateOptionsMenu to be called.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_channel_list, container, false);
		mRefresher = rootView.findViewById(R.id.channelListRefresher);
		// Each row shows Channel.toString, which is the channel name.
		mChannelAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
		ListView listView = rootView.findViewById(R.id.channelListView);
		listView.setAdapter(mChannelAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so a paused fragment gets no load callbacks.
		mEpgController.registerEpgLoaderListener(this);
		showChannels();
	}

	@Override
	public void onPause() {
		super.onPause();
		mEpgController.unRegisterEpgLoaderListener(this);
	}

	private void showChannels() {
		// Clearing first stops a reload from adding duplicate rows.
		mChannelAdapter.clear();
		mChannelAdapter.addAll(mEpgController.getChannels());
	}

	/**
	 * Called by the host after a refresh. It needs the view to have been created.
	 */
	public void hideRefresher() {
		mRefresher.setVisibility(View.GONE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.channel_list, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.channelListRefresh) {
			mRefresher.setVisibility(View.VISIBLE);
			mOnChannelListFragmentListener.onRefreshChannelList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ArrayAdapter's item id is the row position, so the third row sends 2, not
		// Channel.getId().
		mOnChannelListFragmentListener.onChannelListPlay(id);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		mOnChannelListFragmentListener.onChannelListItemSelected(mChannelAdapter.getItem(position));
		// Returning true consumes the long press so no click follows it.
		return true;
	}

	@Override
	public void onEpgChannelsLoaded(NetworkStatus networkStatus) {
		// The list is filled again whatever the status, showing whatever getChannels now returns.
		showChannels();
	}

	@Override
	public void onEpgChannelProgramsLoaded(NetworkStatus networkStatus, Channel channel) {
	}
}
