/*
 * Receives analytics hooks from application start, activity lifecycle and the media player. Media
 * info can be reported as free text or as a Channel.
 */
package com.evlazo.android.fokusonlibrary.service;

import android.app.Activity;
import android.content.Context;

import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayer;

public interface Analytics {
	/**
	 * The api key and url are passed at application creation and again to each created activity.
	 */
	void onApplicationOnCreate(Context context, String apikey, String url);

	void onActivityCreate(Activity activity, String apikey, String url);
	void onActivityDestroy(Activity activity);
	void onActivityStart(Activity activity);
	void onActivityStop(Activity activity);
	void onActivityResume(Activity activity);
	void onActivityPause(Activity activity);

	void onPlayerStreamOpened(Context context);
	void onPlayerCreate(Context context, FoMediaPlayer foMediaPlayer);
	void onPlayerDestroy();

	void onSendMediaInfo(Context context, String info);
	void onSendMediaInfo(Context context, Channel channel);
}
