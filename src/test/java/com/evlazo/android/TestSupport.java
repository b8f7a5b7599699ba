/*
 * Shared helpers for the Robolectric tests. login starts the backend process once per JVM, points
 * the stored setting at its port and can log a user in. The wait, dialog and click helpers flush
 * the main looper so that asynchronous answers and dialog callbacks have run before a test
 * asserts. waitForStatistics reads sPort, so login must have run first.
 */
package com.evlazo.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Setting;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Test set-up: the backend stand-in on a loopback port, and the main looper run until it answers.
 */
public final class TestSupport {
	/**
	 * Port the backend printed; 0 means it has not started yet, so the first login launches it and
	 * later calls reuse it.
	 */
	private static int sPort;

	public static Context login(String username, String password) throws Exception {
		if (sPort == 0) {
			// The server must print its port as the first line on standard output, which is read
			// below; its stderr goes straight to the test output.
			Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "0")
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// Nothing else stops the process, so it is killed when the JVM exits.
			Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
			sPort = Integer.parseInt(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
		}
		Context context = RuntimeEnvironment.getApplication();
		Setting setting = SettingController.getInstance(context).getSetting();
		// Written on every call, not just the first, so each test's settings point at the same
		// port.
		setting.setRedirectRouterUrl("http://127.0.0.1:" + sPort + "/");
		SettingController.getInstance(context).update(setting);
		// A null username only sets the URL and leaves the login to the caller, as
		// TvClientTest.loginWith does through the startup form.
		if (username != null) {
			UserController.getInstance(context).login(username, password, null);
			// The login answers later, so success is seen only once an active user appears.
			waitFor(() -> UserController.getInstance(context).getActiveUser() != null);
		}
		return context;
	}

	public static void waitForStatistics(String event) throws Exception {
		URL statistics = new URL("http://127.0.0.1:" + sPort + "/statistics");
		// With \A as the delimiter, next() returns the whole response body in one piece.
		waitFor(() -> new Scanner(statistics.openStream()).useDelimiter("\\A").next().contains(event));
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls at most 500 times with 20 ms sleeps, about 10 s in all, and idles the main looper
		// each round so callbacks posted by background work get delivered.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			idle();
		}
		// One last check after the loop, so a condition met on the final idle still passes.
		if (!condition.call())
			throw new AssertionError("No answer from the backend");
	}

	public static Intent startedNext(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static AlertDialog dialog(Activity activity, String tag) {
		// show() only commits the transaction; running it now lets findFragmentByTag and getDialog
		// find the dialog.
		activity.getFragmentManager().executePendingTransactions();
		return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button handlers may post work to the main looper, and idling runs it before the caller
		// asserts.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
