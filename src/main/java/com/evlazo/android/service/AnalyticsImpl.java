/*
 * Reports activity sessions to the Mint library: a session starts when an activity is created and
 * closes when it is destroyed. All other lifecycle, player and media-info callbacks are empty, so
 * those events are accepted but nothing is reported for them.
 */
package com.evlazo.android.service;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.service.Analytics;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayer;
import com.splunk.mint.Mint;

public class AnalyticsImpl implements Analytics {

    private static final String TAG = AnalyticsImpl.class.getSimpleName();

    @Override
    public void onApplicationOnCreate(Context context, String apikey, String url) {

    }

    @Override
    public void onActivityCreate(Activity activity, String apikey, String url) {
        Log.d(TAG, "onCreate");
        // The url argument is not used; only the activity and apikey are passed to Mint.
        Mint.initAndStartSession(activity, apikey);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
        // Closes the session that onActivityCreate started for this activity.
        Mint.closeSession(activity);
    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityResume(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void onPlayerStreamOpened(Context context) {

    }

    @Override
    public void onPlayerCreate(Context context, FoMediaPlayer foMediaPlayer) {

    }

    @Override
    public void onPlayerDestroy() {

    }

    @Override
    public void onSendMediaInfo(Context context, String info) {
    }

    @Override
    public void onSendMediaInfo(Context context, Channel channel) {

    }
}
