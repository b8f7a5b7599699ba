/*
 * Exercises the web portal screen through the JavaScript bridge its WebView registers under the
 * name "Android", calling bridge methods from Java as the page script would. Each test logs in,
 * builds WidgetPortalActivity, fetches the bridge, then checks the effects on the WebView, the
 * player, the window, the action bar, the statistics endpoint and started activities. portal() and
 * webView() read mController, so start() must run first, and after recreate() the bridge must be
 * fetched again.
 */
package com.evlazo.android.fragment;

import static com.evlazo.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlazo.android.R;
import com.evlazo.android.activity.WidgetPortalActivity;
import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fragment.WidgetPortalMultiscreenFragment.JavaScriptAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WidgetPortalActivityTest {
	private ActivityController<WidgetPortalActivity> mController;
	/**
	 * Filled by the file-chooser callback the test passes to onShowFileChooser.
	 */
	private Uri[] mChosenFiles;

	private JavaScriptAPI start() throws Exception {
		login("anna", "anna-pin-1");
		mController = Robolectric.buildActivity(WidgetPortalActivity.class).setup();
		return portal();
	}

	private WebView webView() {
		return (WebView) mController.get().findViewById(R.id.widgetPortalWebView);
	}

	private JavaScriptAPI portal() {
		// Looks up through the current activity, so after recreate() it returns the bridge of the
		// new WebView.
		return (JavaScriptAPI) shadowOf(webView()).getJavascriptInterface("Android");
	}

	@Test
	public void thePortalLoadsAndBackFiresItsBackEventOnlyWhenBootstrappedAndAsked() throws Exception {
		JavaScriptAPI portal = start();
		assertEquals("http://localhost:8080/portal/", shadowOf(webView()).getLastLoadedUrl());
		// Back reaches the page only after both steps, nativeBackEventSupport set to true and
		// getBuildVersion called.
		portal.setWidgetPortalProperties("{\"nativeBackEventSupport\": true}");
		portal.getBuildVersion();
		mController.get().onBackPressed();
		// The javascript: URL load is posted to the main looper, so it is idled before the last
		// loaded URL is read.
		idle();
		assertEquals("javascript:fokusEnv.widgetManager.fireBackEvent();", shadowOf(webView()).getLastLoadedUrl());
		// Dropping the property makes back finish the activity instead.
		portal.setWidgetPortalProperties("{}");
		mController.get().onBackPressed();
		assertTrue(mController.get().isFinishing());
	}

	@Test
	public void thePortalDrivesThePlayerAndItsSubtitlesAndAudio() throws Exception {
		JavaScriptAPI portal = start();
		String stream = "http://streams.example.com/portal.m3u8";
		// Registers a 60 s stream so ShadowMediaPlayer can prepare it, which is why getDuration
		// must give 60000.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
		portal.play(stream);
		idle();
		assertTrue(portal.isPlaying());
		assertEquals(60000, portal.getDuration());
		portal.pause();
		assertFalse(portal.isPlaying());
		// resume(8000) is followed by setPosition(5000), and the later seek wins, so the position
		// reads 5000.
		portal.resume(8000);
		portal.setPosition(5000);
		idle();
		assertTrue(portal.isPlaying());
		assertEquals(5000, portal.getCurrentPosition());
		portal.stop();
		assertFalse(portal.isPlaying());

		// Clears earlier logs so the list below holds only the subtitle and audio calls.
		ShadowLog.clear();
		portal.enableSubtitles();
		portal.setSubtitleLanguage("en");
		portal.setCloseCaption("de");
		portal.setAudioLanguage("fr", "2");
		portal.disableSubtitles();
		// The test stream has no tracks, so each language call only logs that none was found, in
		// the same order as the calls.
		assertEquals("[Subtitles enabled: true, No track of type 3 in en, No track of type 3 in de, No track of type 2 in fr, Subtitles enabled: false]",
				ShadowLog.getLogsForTag("FoMediaPlayerFragment").stream().map(log -> log.msg).toList().toString());
	}

	@Test
	public void valuesSurviveRecreationAndIdentityComesFromSettingDeviceAndUser() throws Exception {
		// Stored before recreate, so reading it afterwards shows the value outlived the activity.
		start().setValue("profile", "kids");
		// The serial number is taken from Settings.Secure ANDROID_ID.
		Settings.Secure.putString(mController.get().getContentResolver(), Settings.Secure.ANDROID_ID, "serial-7");
		Setting setting = SettingController.getInstance(mController.get()).getSetting();
		setting.setMacAddress("00:1a:2b:3c:4d:5e");
		SettingController.getInstance(mController.get()).update(setting);
		mController.recreate();
		JavaScriptAPI portal = portal();
		assertEquals("kids", portal.getValue("profile"));
		// In order: the MAC from the setting, ANDROID_ID, the logged-in user's password, then the
		// network id, type and orientation, which this test does not set.
		assertEquals("00:1a:2b:3c:4d:5e serial-7 anna-pin-1 ott-north tablet 1", portal.getMacAddress() + " " + portal.getSerialNumber() + " "
				+ portal.getWebloginPassword() + " " + portal.getOTTNetworkID() + " " + portal.getTypeDetail() + " " + portal.getInitialOrientation());
	}

	@Test
	public void thePortalPlacesTheVideoAndActsOnTheWindow() throws Exception {
		JavaScriptAPI portal = start();
		WidgetPortalActivity activity = mController.get();
		View player = activity.findViewById(R.id.testplayercontainer);
		// Maps x and y to the container's left and top margins and the next two values to its
		// layout width and height.
		portal.setVideo(10, 20, 300, 200, 0);
		ViewGroup.MarginLayoutParams video = (ViewGroup.MarginLayoutParams) player.getLayoutParams();
		assertEquals("10 20 300 200", video.leftMargin + " " + video.topMargin + " " + video.width + " " + video.height);
		portal.fullscreen(0);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);

		portal.hideMenu(0);
		assertFalse(activity.getActionBar().isShowing());
		portal.hideNavigationMenu();
		// The mask isolates the DISPLAY_HOME_AS_UP bit, which must stay set after
		// hideNavigationMenu.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		portal.setImmersiveMode(true);
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// With the arguments "3" and true, the activity requests landscape.
		portal.setOrientation("3", true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void mediaInfoExternalUrisLoadErrorsAndFilesGoWhereTheyBelong() throws Exception {
		JavaScriptAPI portal = start();
		WidgetPortalActivity activity = mController.get();
		// The JSON reaches the backend's statistics unchanged, which waitForStatistics polls for.
		portal.sendMediaInfo("{\"event\": \"media\", \"assetId\": 77}");
		waitForStatistics("{\"event\": \"media\", \"assetId\": 77}");

		// The started intent carries the URL as its data; both extra arguments are empty here.
		portal.loadExternalUri("http://apps.example.com/app", "", "");
		assertEquals(Uri.parse("http://apps.example.com/app"), shadowOf(activity).getNextStartedActivity().getData());

		// A load error for the portal URL shows the error dialog, titled with the portal's drawer
		// string.
		shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", "http://localhost:8080/portal/");
		assertEquals(activity.getString(R.string.drawer_portal), shadowOf(dialog(activity, "TAG_FRAGMENT_DIALOG_ERROR")).getTitle().toString());

		// The activity starts a chooser for result and passes the returned data Uri to the
		// callback as the first element.
		shadowOf(webView()).getWebChromeClient().onShowFileChooser(webView(), files -> mChosenFiles = files, null);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		assertEquals(Uri.parse("content://pictures/1"), mChosenFiles[0]);
	}
}
