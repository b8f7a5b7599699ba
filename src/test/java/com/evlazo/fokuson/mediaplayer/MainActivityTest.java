package com.evlazo.fokuson.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SAMPLE_STREAM = "http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8";

    private MediaPlayer mMediaPlayer;

    private Activity start() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mMediaPlayer = player);
        Activity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void playsTheSampleStreamOnceThePlayerIsInitialized() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SAMPLE_STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
        start();
        assertEquals(DataSource.toDataSource(SAMPLE_STREAM), shadowOf(mMediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mMediaPlayer).getState());
    }

    @Test
    public void aStreamThatCannotBeOpenedShowsTheErrorView() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(SAMPLE_STREAM), new IOException("unreachable"));
        View errorView = start().findViewById(R.id.telviNexErrorView);
        assertEquals(View.VISIBLE, errorView.getVisibility());
    }
}
