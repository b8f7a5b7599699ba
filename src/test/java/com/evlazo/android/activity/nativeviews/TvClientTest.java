/*
 * Drives the native TV screens end to end against the backend that TestSupport starts: startup
 * login, debug settings, the channel list with its locked channel, program lists, recordings,
 * statistics, the leave dialog and the player. Each test logs in through TestSupport.login or the
 * startup form, builds an activity with Robolectric, then waits for the backend's answers with
 * waitFor. The helpers share state: channelList fills mController and mListView, which played and
 * answerPassword then read, and a media player create listener fills mMediaPlayer.
 */
package com.evlazo.android.activity.nativeviews;

import static com.evlazo.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.api.NpvrController;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Channel;
import com.evlazo.android.fokusonlibrary.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TvClientTest {
	private ActivityController<ChannelListActivity> mController;
	private ListView mListView;
	/**
	 * Set by ShadowMediaPlayer's create listener to the player the code under test creates.
	 */
	private MediaPlayer mMediaPlayer;

	private StartupActivity loginWith(String password) throws Exception {
		// Only points the setting at the backend; the login itself goes through the startup form.
		login(null, null);
		StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
		((EditText) activity.findViewById(R.id.startupUsername)).setText("anna");
		((EditText) activity.findViewById(R.id.startupPassword)).setText(password);
		activity.findViewById(R.id.startupLoginButton).performClick();
		TextView message = (TextView) activity.findViewById(R.id.startupMessage);
		// A successful login finishes the activity and a failed one writes a message, so waiting
		// on either case serves both tests.
		waitFor(() -> activity.isFinishing() || message.length() > 0);
		return activity;
	}

	private ChannelListActivity channelList(String username, String password, int channels) throws Exception {
		login(username, password);
		// KEY_VALIDATE_LOGIN is false, the same extra the startup screen sends after a successful
		// login, as the first test asserts.
		mController = Robolectric.buildActivity(ChannelListActivity.class, new Intent().putExtra(ChannelListActivity.KEY_VALIDATE_LOGIN, false)).setup();
		mListView = (ListView) mController.get().findViewById(R.id.channelListView);
		// The channel count reaching the expected number is the sign that the backend's channel
		// list arrived.
		waitFor(() -> mListView.getCount() == channels);
		return mController.get();
	}

	private long played() {
		Intent intent = shadowOf(mController.get()).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees only newer
		// starts; 0 means nothing was started since the last call.
		return intent == null ? 0 : ((Channel) intent.getSerializableExtra("BUNDLE_KEY_CHANNEL")).getId();
	}

	private void answerPassword(String password, int button) {
		// Position 2 is the third channel, the one that asks for a password; the click opens the
		// password dialog.
		mListView.performItemClick(null, 2, 2);
		AlertDialog dialog = dialog(mController.get(), "TAG_FRAGMENT_DIALOG_PASSWORD");
		((EditText) shadowOf(dialog).getView()).setText(password);
		click(dialog, button);
	}

	@Test
	public void aStoredUserLogsInAndLaterStartsGoStraightToTheChannelList() throws Exception {
		StartupActivity activity = loginWith("anna-pin-1");
		// The default of true makes this fail if the extra is missing, not only if it is true.
		assertFalse(startedNext(activity, ChannelListActivity.class).getBooleanExtra(ChannelListActivity.KEY_VALIDATE_LOGIN, true));
		StartupActivity nextStart = Robolectric.setupActivity(StartupActivity.class);
		// With the user already stored, a second start finishes at once and opens the channel
		// list.
		assertTrue(nextStart.isFinishing());
		startedNext(nextStart, ChannelListActivity.class);
	}

	@Test
	public void aWrongPasswordIsRefusedWithAMessageAndTheMenuOpensDebugSettings() throws Exception {
		StartupActivity activity = loginWith("guess");
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.login_failed), ((TextView) activity.findViewById(R.id.startupMessage)).getText().toString());
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
		startedNext(activity, DebugSettingActivity.class);
	}

	@Test
	public void debugSettingsAreStoredAndTheUserStartsOver() throws Exception {
		login("anna", "anna-pin-1");
		DebugSettingActivity activity = Robolectric.setupActivity(DebugSettingActivity.class);
		((EditText) activity.findViewById(R.id.debugSettingMacAddress)).setText("00:1a:2b:3c:4d:5e");
		((CheckBox) activity.findViewById(R.id.debugSettingStreamingInfo)).setChecked(true);
		activity.findViewById(R.id.debugSettingSave).performClick();
		Setting setting = SettingController.getInstance(activity).getSetting();
		assertEquals("00:1a:2b:3c:4d:5e", setting.getMacAddress());
		assertTrue(setting.isShowMediaPlayerStreamingInfo());
		// Saving logs the user out, so the startup screen must be shown again.
		assertNull(UserController.getInstance(activity).getActiveUser());
		startedNext(activity, StartupActivity.class);
	}

	@Test
	public void theUsersChannelsLoadAndRefreshReloadsThem() throws Exception {
		ChannelListActivity activity = channelList("ben", "ben-pin-2", 2);
		// The refresher view stays visible until the reload completes, which the GONE check waits
		// for.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.channelListRefresh));
		View refresher = activity.findViewById(R.id.channelListRefresher);
		assertEquals(View.VISIBLE, refresher.getVisibility());
		waitFor(() -> refresher.getVisibility() == View.GONE);
		assertTrue(NpvrController.getInstance(activity).getRecordings().isEmpty());
	}

	@Test
	public void anUnlockedChannelPlaysAndALockedOneOnlyWithTheRightPassword() throws Exception {
		channelList("anna", "anna-pin-1", 3);
		// Position 0 opens without a dialog and plays channel id 1.
		mListView.performItemClick(null, 0, 0);
		assertEquals(1, played());
		// A wrong password and a cancel both start nothing, and played() takes no intent for
		// either, so the single check for 0 covers both.
		answerPassword("guess", DialogInterface.BUTTON_POSITIVE);
		answerPassword("anna-pin-1", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, played());
		// Only the right password with the positive button plays channel id 3.
		answerPassword("anna-pin-1", DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, played());
	}

	@Test
	public void aLongPressOpensTheChannelsPrograms() throws Exception {
		ChannelListActivity activity = channelList("anna", "anna-pin-1", 3);
		// The long-click listener is called directly, with a null view and position 0.
		mListView.getOnItemLongClickListener().onItemLongClick(mListView, null, 0, 0);
		Intent intent = startedNext(activity, ChannelProgramListActivity.class);
		ChannelProgramListActivity programList = Robolectric.buildActivity(ChannelProgramListActivity.class, intent).setup().get();
		ListView programs = (ListView) ((ViewGroup) programList.findViewById(android.R.id.content)).getChildAt(0);
		// The backend returns two programs for this channel, so a count of 2 shows they were
		// loaded.
		waitFor(() -> programs.getCount() == 2);
	}

	@Test
	public void recordingsLoadAndAUserTheBackendNoLongerAcceptsReturnsToTheStartupScreen() throws Exception {
		// The password in the stored user's JSON is replaced, and the list below is built without
		// KEY_VALIDATE_LOGIN, so its login check goes to the backend with the changed password.
		SettingController.getInstance(login("anna", "anna-pin-1")).getDatabaseHelper().getWritableDatabase()
				.execSQL("UPDATE user SET json = replace(json, ?, ?)", new Object[]{"anna-pin-1", "changed"});
		mController = Robolectric.buildActivity(ChannelListActivity.class).setup();
		ChannelListActivity activity = mController.get();
		// Recordings still load, one for this user, before the refused login clears the active
		// user.
		waitFor(() -> NpvrController.getInstance(activity).getRecordings().size() == 1);
		waitFor(() -> UserController.getInstance(activity).getActiveUser() == null);
		// Pausing and resuming makes the list act on the missing user and go back to the startup
		// screen.
		mController.pause().resume();
		startedNext(activity, StartupActivity.class);
	}

	@Test
	public void playedChannelsReachTheStatisticsAndTheAnalyticsSessionCloses() throws Exception {
		channelList("anna", "anna-pin-1", 3);
		// Position 1 plays channel id 2, the id the statistics event must carry.
		mListView.performItemClick(null, 1, 1);
		// Destroying the activity closes the Mint session, whose log line is checked below.
		mController.pause().stop().destroy();
		waitForStatistics("{\"event\": \"play\", \"channelId\": 2}");
		// Index 1 because the session start line is logged first.
		assertEquals("Session closed for ChannelListActivity", ShadowLog.getLogsForTag("Mint").get(1).msg);
	}

	@Test
	public void backAsksToLeaveAndFinishesOnYes() throws Exception {
		ChannelListActivity activity = channelList("anna", "anna-pin-1", 3);
		// Back shows a confirm dialog rather than finishing; the negative button keeps the
		// activity and the positive one finishes it.
		activity.onBackPressed();
		click(dialog(activity, "TAG_FRAGMENT_DIALOG_FINISH"), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		click(dialog(activity, "TAG_FRAGMENT_DIALOG_FINISH"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPlayedChannelStreamsWithThePlayersDebugLinesInTheConsole() throws Exception {
		channelList("anna", "anna-pin-1", 3);
		Setting setting = SettingController.getInstance(mController.get()).getSetting();
		// Streaming info is switched on before the player starts so its debug lines reach the
		// on-screen console.
		setting.setShowMediaPlayerStreamingInfo(true);
		SettingController.getInstance(mController.get()).update(setting);
		DataSource news = DataSource.toDataSource("http://streams.example.com/news.m3u8");
		// ShadowMediaPlayer needs media info for a data source before it can be used; 60000 is the
		// duration in ms and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(news, new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mMediaPlayer = player);
		mListView.performItemClick(null, 0, 0);
		// Built from the intent the channel list queued for the clicked channel.
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, shadowOf(mController.get()).getNextStartedActivity()).setup().get();
		// Advances the looper clock by 200 ms so work posted with a delay up to then has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		assertEquals(news, shadowOf(mMediaPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(mMediaPlayer).getState());
		assertTrue(((TextView) activity.findViewById(R.id.fragmentDebugTextView)).getText().toString().contains("Stream opened"));
	}
}
