/*
 * Process-wide cache of the channel list and of each channel's programs, loaded through
 * HttpRequest and announced to registered listeners. Requests run on a worker thread, but the
 * responses arrive on the main thread. There the caches are updated on success and every listener
 * is told either way. Getters return whatever the last successful load left. The class also tracks
 * one channel whose parental lock is lifted for the session.
 */
package com.evlazo.android.fokusonlibrary.api;

import android.content.Context;

import com.evlazo.android.fokusonlibrary.access.http.HttpRequest;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.model.Program;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgController {
	private static EpgController sInstance;

	private final Context mContext;
	private final Gson mGson = new Gson();
	/**
	 * The list keeps strong references and allows duplicates: registering twice gives two
	 * callbacks per load, so owners must unregister.
	 */
	private final List<OnEpgLoaderListener> mOnEpgLoaderListeners = new ArrayList<>();
	private List<Channel> mChannels = new ArrayList<>();
	/**
	 * This is the user the held channel list belongs to; a different active user triggers a fresh
	 * fetch.
	 */
	private long mChannelsUserId;
	/**
	 * Keyed by channel id; a channel has an entry only after its first successful load.
	 */
	private final Map<Long, List<Program>> mPrograms = new HashMap<Long, List<Program>>();
	private Channel mParentalLockSessionChannel;

	public interface OnEpgLoaderListener {
		void onEpgChannelsLoaded(NetworkStatus networkStatus);
		void onEpgChannelProgramsLoaded(NetworkStatus networkStatus, Channel channel);
	}

	private EpgController(Context context) {
		mContext = context;
	}

	public static synchronized EpgController getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new EpgController(context.getApplicationContext());
		return sInstance;
	}

	public void registerEpgLoaderListener(OnEpgLoaderListener listener) {
		mOnEpgLoaderListeners.add(listener);
	}

	public void unRegisterEpgLoaderListener(OnEpgLoaderListener listener) {
		mOnEpgLoaderListeners.remove(listener);
	}

	/**
	 * Fetches the channels when forced or when none are held for the active user; else reports
	 * the held ones at once.
	 */
	public void loadChannels(String playerVersion, boolean forceRefresh) {
		// An active user is required, since its id is read with no null check.
		final long userId = UserController.getInstance(mContext).getActiveUser().getId();
		if (!forceRefresh && userId == mChannelsUserId) {
			// Held channels are reported synchronously, before loadChannels returns, unlike the
			// fetched path.
			onChannelsLoaded(NetworkStatus.OK);
			return;
		}
		HttpRequest.send(mContext, "channels", null, new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK) {
					// Arrays.asList gives a fixed-size list, so callers of getChannels cannot add
					// or remove items.
					mChannels = Arrays.asList(mGson.fromJson(body, Channel[].class));
					// The user id is set only on success, so after a failed load the next call
					// fetches again.
					mChannelsUserId = userId;
				}
				onChannelsLoaded(networkStatus);
			}
		}, "userId", String.valueOf(userId), "playerVersion", playerVersion);
	}

	private void onChannelsLoaded(NetworkStatus networkStatus) {
		// The loop runs over a copy, so a listener can unregister during its callback without a
		// ConcurrentModificationException.
		for (OnEpgLoaderListener listener : new ArrayList<>(mOnEpgLoaderListeners))
			listener.onEpgChannelsLoaded(networkStatus);
	}

	public List<Channel> getChannels() {
		return mChannels;
	}

	public Channel getChannel(long rowId) {
		// rowId is used as a position in the current list, not as a channel id; for example, 0 is
		// the first channel.
		return mChannels.get((int) rowId);
	}

	public void loadChannelPrograms(final Channel channel) {
		HttpRequest.send(mContext, "programs", null, new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK)
					mPrograms.put(channel.getId(), Arrays.asList(mGson.fromJson(body, Program[].class)));
				for (OnEpgLoaderListener listener : new ArrayList<>(mOnEpgLoaderListeners))
					listener.onEpgChannelProgramsLoaded(networkStatus, channel);
			}
		}, "channelId", String.valueOf(channel.getId()));
	}

	public List<Program> getPrograms(Channel channel) {
		return mPrograms.get(channel.getId());
	}

	public boolean isParentalLocked(Channel channel) {
		// A channel stays locked unless it is the session channel, compared by id. For example,
		// with session channel 5, channel 5 plays while a locked channel 6 still asks.
		return channel.isParentalLock() && (mParentalLockSessionChannel == null || mParentalLockSessionChannel.getId() != channel.getId());
	}

	/**
	 * Opens the parental lock session for the channel; null closes it.
	 */
	public void validateParentalLockSession(Channel channel) {
		// Only one channel is held, so validating another one locks the previous one again.
		mParentalLockSessionChannel = channel;
	}
}
