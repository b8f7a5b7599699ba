package com.evlazo.android.activity.nativeviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private static final String STREAM = "http://streams.example.com/news.m3u8";

    private MediaPlayer mMediaPlayer;

    private PlayerActivity play() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mMediaPlayer = player);
        Channel channel = new Gson().fromJson("{\"id\": 1, \"name\": \"News 24\", \"streamUrl\": \"" + STREAM + "\"}", Channel.class);
        Intent intent = new Intent().putExtra("BUNDLE_KEY_CHANNEL", channel);
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    @Test
    public void theChannelPlaysWithThePlayersDebugLinesInTheConsole() {
        Context context = RuntimeEnvironment.getApplication();
        Setting setting = SettingController.getInstance(context).getSetting();
        setting.setShowMediaPlayerStreamingInfo(true);
        SettingController.getInstance(context).update(setting);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));

        PlayerActivity activity = play();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mMediaPlayer).getState());
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(mMediaPlayer).getDataSource());
        String console = ((TextView) activity.findViewById(R.id.fragmentDebugTextView)).getText().toString();
        assertTrue(console, console.contains("Opening stream: " + STREAM) && console.contains("Stream opened"));
    }

    @Test
    public void aStreamThatCannotBeOpenedShowsTheErrorWithoutAConsole() {
        ShadowMediaPlayer.addException(DataSource.toDataSource(STREAM), new IOException("unreachable"));
        PlayerActivity activity = play();
        assertNull(activity.findViewById(R.id.fragmentDebugTextView));
        assertEquals(activity.getString(R.string.player_error), shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
    }
}
