/*
 * Checks, under Robolectric, that the settings row keeps every column through an update and a
 * read, that a rendering method name the model cannot map reads back as null, and that the alert
 * with a checkbox shows its texts and reports to its host. The round trip compares both Settings
 * as SettingTransformer content values, and the dialog test relies on TestSupport's dialog and
 * click helpers to flush fragment transactions and the main looper.
 */
package com.evlazo.android;

import static com.evlazo.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.evlazo.android.dialogfragment.AlertDialogFragment;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fokusonlibrary.transformer.SettingTransformer;
import com.evlazo.android.service.DialogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndDialogsTest {
	/**
	 * Fetched per test instance, and JUnit creates a new instance for each test method.
	 */
	private final SettingController mSettingController = SettingController.getInstance(RuntimeEnvironment.getApplication());

	/**
	 * Public and static so Robolectric can construct it as an activity; the dialog fragment
	 * reports its OK answer here as "id:checked", so dialog 5 with the box ticked gives "5:true".
	 */
	public static class HostActivity extends Activity implements AlertDialogFragment.OnAlertDialogFragmentListener {
		String mAnswer;

		@Override
		public void onAlertDialogFragmentOk(int dialogId, boolean checked) {
			mAnswer = dialogId + ":" + checked;
		}
	}

	@Test
	public void anUpdatedSettingReadsBackWithEveryColumn() {
		Setting setting = mSettingController.getSetting();
		setting.setVersion("2.1");
		setting.setFirstRun(true);
		setting.setActiveUserId(7);
		setting.setPortalClientUrl("http://portal/");
		setting.setPortalClientSubPage("#home");
		setting.setAutomaticLogin(true);
		setting.setDrmCasId("cas");
		setting.setDrmCasUrl("http://cas/");
		setting.setDrmCasPort(8443);
		setting.setFoMediaPlayerVersion("3.0");
		setting.setMacAddress("00:11:22:33:44:55");
		setting.setShowMediaPlayerStreamingInfo(true);
		setting.setFokusOnVersion(42);
		setting.setFoMediaPlayerVideoDecoder(1);
		setting.setFoMediaPlayerAudioDecoder(2);
		setting.setRedirectRouterUrl("http://backend/");
		setting.setPortalClientUrlModified(true);
		// Each field gets its own value, so a column that update skips or getSetting maps wrongly
		// shows up as a differing entry below.
		mSettingController.update(setting);

		Setting readBack = mSettingController.getSetting();
		SettingTransformer transformer = new SettingTransformer();
		// ContentValues compares its whole key-value map, so one assert covers every column at
		// once.
		assertEquals(transformer.settingToContentValues(setting), transformer.settingToContentValues(readBack));
	}

	@Test
	public void anUnknownRenderingMethodReadsBackAsNull() {
		// The first read comes before the raw UPDATE, which has no WHERE clause and so changes
		// whatever setting rows exist at that point.
		mSettingController.getSetting();
		mSettingController.getDatabaseHelper().getWritableDatabase().execSQL("UPDATE setting SET rendering_method = ?", new Object[]{"OPENGL"});
		// A stored name the model cannot map must read back as null, not throw.
		assertNull(mSettingController.getSetting().getRenderingMethod());
	}

	@Test
	public void theAlertWithCheckboxShowsItsTextsAndReportsIdAndCheckboxState() {
		HostActivity activity = Robolectric.setupActivity(HostActivity.class);
		// Dialog id 5 is what the listener must echo back, and the tag "alert" is how dialog()
		// finds the fragment again.
		DialogService.getAlertDialogWithCheckbox("Title", "Description", "Do not ask again", 5).show(activity.getFragmentManager(), "alert");
		AlertDialog dialog = dialog(activity, "alert");
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Description", shadowOf(dialog).getMessage().toString());
		// The checkbox is the dialog's custom view, so the shadow's getView() returns it directly.
		CheckBox checkBox = (CheckBox) shadowOf(dialog).getView();
		assertEquals("Do not ask again", checkBox.getText().toString());
		checkBox.setChecked(true);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// click() idles the main looper, so the listener has run by now.
		assertEquals("5:true", activity.mAnswer);
	}
}
