package com.evlazo.android.activity.nativeviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.evlazo.android.R;
import com.evlazo.android.TestBackend;
import com.evlazo.android.fokusonlibrary.api.NpvrController;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest {
    private ActivityController<ChannelListActivity> mController;
    private ListView mListView;

    private ChannelListActivity start(boolean validateLogin, int channels) throws Exception {
        Intent intent = new Intent().putExtra(ChannelListActivity.KEY_VALIDATE_LOGIN, validateLogin);
        mController = Robolectric.buildActivity(ChannelListActivity.class, intent).setup();
        mListView = (ListView) mController.get().findViewById(R.id.channelListView);
        TestBackend.waitFor(() -> mListView.getCount() == channels);
        return mController.get();
    }

    private Channel played(ChannelListActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null)
            return null;
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        return (Channel) intent.getSerializableExtra("BUNDLE_KEY_CHANNEL");
    }

    private void answerPassword(ChannelListActivity activity, String password, int button) {
        mListView.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_DIALOG_PASSWORD")).getDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUsersChannelsLoadAndRefreshReloadsThem() throws Exception {
        TestBackend.login("ben", "ben-pin-2");
        ChannelListActivity activity = start(true, 2);
        assertEquals("News 24", mListView.getItemAtPosition(0).toString());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.channelListRefresh));
        View refresher = activity.findViewById(R.id.channelListRefresher);
        assertEquals(View.VISIBLE, refresher.getVisibility());
        TestBackend.waitFor(() -> refresher.getVisibility() == View.GONE);
        assertEquals(2, mListView.getCount());
        assertTrue(NpvrController.getInstance(activity).getRecordings().isEmpty());
    }

    @Test
    public void anUnlockedChannelPlaysAndALockedOneOnlyWithTheRightPassword() throws Exception {
        TestBackend.login("anna", "anna-pin-1");
        ChannelListActivity activity = start(false, 3);
        mListView.performItemClick(null, 0, 0);
        assertEquals(1, played(activity).getId());

        answerPassword(activity, "guess", DialogInterface.BUTTON_POSITIVE);
        answerPassword(activity, "anna-pin-1", DialogInterface.BUTTON_NEGATIVE);
        assertNull(played(activity));
        answerPassword(activity, "anna-pin-1", DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, played(activity).getId());

        TestBackend.waitFor(() -> NpvrController.getInstance(activity).getRecordings().size() == 1);
    }

    @Test
    public void aLongPressOpensTheChannelsPrograms() throws Exception {
        TestBackend.login("anna", "anna-pin-1");
        ChannelListActivity activity = start(false, 3);
        mListView.getOnItemLongClickListener().onItemLongClick(mListView, null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ChannelProgramListActivity programList = Robolectric.buildActivity(ChannelProgramListActivity.class, intent).setup().get();
        ListView programs = (ListView) ((ViewGroup) programList.findViewById(android.R.id.content)).getChildAt(0);
        TestBackend.waitFor(() -> programs.getCount() == 2);
        assertEquals("06:00 - 09:00  Morning News", programs.getItemAtPosition(0).toString());
    }

    @Test
    public void aUserTheBackendNoLongerAcceptsIsSentToTheStartupScreen() throws Exception {
        Context context = TestBackend.login("anna", "anna-pin-1");
        SettingController.getInstance(context).getDatabaseHelper().getWritableDatabase()
                .execSQL("UPDATE user SET json = replace(json, ?, ?)", new Object[]{"anna-pin-1", "changed"});
        ChannelListActivity activity = start(true, 3);
        TestBackend.waitFor(() -> UserController.getInstance(context).getActiveUser() == null);
        mController.pause().resume();
        assertEquals(StartupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playedChannelsReachTheStatisticsAndTheAnalyticsSessionCloses() throws Exception {
        TestBackend.login("anna", "anna-pin-1");
        start(false, 3);
        mListView.performItemClick(null, 1, 1);
        mController.pause().stop().destroy();
        TestBackend.waitFor(() -> {
            try {
                return TestBackend.statistics().contains("{\"event\": \"play\", \"channelId\": 2}");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("[Session started for ChannelListActivity, Session closed for ChannelListActivity]",
                ShadowLog.getLogsForTag("Mint").stream().map(log -> log.msg).toList().toString());
    }

    @Test
    public void backAsksToLeaveAndFinishesOnYes() throws Exception {
        TestBackend.login("anna", "anna-pin-1");
        ChannelListActivity activity = start(false, 3);
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("TAG_FRAGMENT_DIALOG_FINISH")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
