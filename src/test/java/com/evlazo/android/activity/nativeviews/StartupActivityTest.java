package com.evlazo.android.activity.nativeviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evlazo.android.R;
import com.evlazo.android.TestBackend;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    private StartupActivity loginWith(String password) throws Exception {
        TestBackend.start();
        StartupActivity activity = Robolectric.setupActivity(StartupActivity.class);
        ((EditText) activity.findViewById(R.id.startupUsername)).setText("anna");
        ((EditText) activity.findViewById(R.id.startupPassword)).setText(password);
        activity.findViewById(R.id.startupLoginButton).performClick();
        TextView message = (TextView) activity.findViewById(R.id.startupMessage);
        TestBackend.waitFor(() -> activity.isFinishing() || message.length() > 0);
        return activity;
    }

    private static String nextActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aStoredUserLogsInAndLaterStartsGoStraightToTheChannelList() throws Exception {
        Intent channelList = shadowOf(loginWith("anna-pin-1")).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), channelList.getComponent().getClassName());
        assertFalse(channelList.getBooleanExtra(ChannelListActivity.KEY_VALIDATE_LOGIN, true));

        StartupActivity nextStart = Robolectric.setupActivity(StartupActivity.class);
        assertTrue(nextStart.isFinishing());
        assertEquals(ChannelListActivity.class.getName(), nextActivity(nextStart));
    }

    @Test
    public void aWrongPasswordIsRefusedWithAMessageAndTheMenuOpensDebugSettings() throws Exception {
        StartupActivity activity = loginWith("guess");
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.login_failed), ((TextView) activity.findViewById(R.id.startupMessage)).getText().toString());
        assertNull(UserController.getInstance(activity).getActiveUser());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        assertEquals(DebugSettingActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void debugSettingsAreStoredAndTheUserStartsOver() throws Exception {
        Context context = TestBackend.login("anna", "anna-pin-1");
        DebugSettingActivity activity = Robolectric.setupActivity(DebugSettingActivity.class);
        ((EditText) activity.findViewById(R.id.debugSettingMacAddress)).setText("00:1a:2b:3c:4d:5e");
        ((EditText) activity.findViewById(R.id.debugSettingPlayerVersion)).setText("2.0");
        ((CheckBox) activity.findViewById(R.id.debugSettingStreamingInfo)).setChecked(true);
        activity.findViewById(R.id.debugSettingSave).performClick();

        Setting setting = SettingController.getInstance(context).getSetting();
        assertEquals("00:1a:2b:3c:4d:5e", setting.getMacAddress());
        assertEquals("2.0", setting.getFoMediaPlayerVersion());
        assertTrue(setting.isShowMediaPlayerStreamingInfo());
        assertNull(UserController.getInstance(context).getActiveUser());
        assertEquals(StartupActivity.class.getName(), nextActivity(activity));
    }
}
