/*
 * Checks that the media player app's MainActivity opens and starts its sample stream, and that it
 * shows its error view when the stream cannot be opened. Media info or an exception is registered
 * with ShadowMediaPlayer for the data source before the activity starts, and start() catches the
 * created player and idles the main looper.
 */
package com.evlazo.fokuson.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
	private static final DataSource SAMPLE_STREAM = DataSource.toDataSource("http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8");

	private MediaPlayer mMediaPlayer;

	private MainActivity start() {
		// Set before setup, since the player is created while the activity starts.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mMediaPlayer = player);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Preparing and starting are posted to the main looper, and idling runs them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void playsTheSampleStreamOnceThePlayerIsInitialized() {
		ShadowMediaPlayer.addMediaInfo(SAMPLE_STREAM, new ShadowMediaPlayer.MediaInfo(60000, 0));
		start();
		assertEquals(SAMPLE_STREAM, shadowOf(mMediaPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mMediaPlayer).getState());
	}

	@Test
	public void aStreamThatCannotBeOpenedShowsTheErrorView() {
		// The exception registered for the source makes opening it fail, which must make the error
		// view visible.
		ShadowMediaPlayer.addException(SAMPLE_STREAM, new IOException("unreachable"));
		assertEquals(View.VISIBLE, start().findViewById(R.id.telviNexErrorView).getVisibility());
	}
}
