package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Splunk Mint crash-report service, which no registry serves: it only logs the
 * session that the app opens and closes.
 */
public class Mint {
	private static final String TAG = "Mint";
	private static boolean sSessionOpen;

	/**
	 * The apiKey is ignored and nothing is sent, unlike the Mint library, which starts crash
	 * reporting for that key; here the call only marks a session open and logs it.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		sSessionOpen = true;
		Log.i(TAG, "Session started for " + context.getClass().getSimpleName());
	}

	public static void closeSession(Context context) {
		Log.i(TAG, (sSessionOpen ? "Session closed for " : "No open session for ") + context.getClass().getSimpleName());
		sSessionOpen = false;
	}
}
