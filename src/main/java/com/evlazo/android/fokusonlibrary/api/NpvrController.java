/*
 * Holds the active user's recordings in memory, fetched from the recordings endpoint through
 * HttpRequest. loadRecordings starts the request and returns at once, and nobody is notified.
 * getRecordings therefore returns the previous list, empty at first, until the response has
 * arrived on the main thread.
 */
package com.evlazo.android.fokusonlibrary.api;

import android.content.Context;

import com.evlazo.android.fokusonlibrary.access.http.HttpRequest;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.model.Program;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NpvrController {
	private static NpvrController sInstance;

	private final Context mContext;
	private List<Program> mRecordings = new ArrayList<>();

	private NpvrController(Context context) {
		mContext = context;
	}

	public static synchronized NpvrController getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new NpvrController(context.getApplicationContext());
		return sInstance;
	}

	public void loadRecordings(String playerVersion) {
		// An active user is required, since its id is read with no null check.
		String userId = String.valueOf(UserController.getInstance(mContext).getActiveUser().getId());
		HttpRequest.send(mContext, "recordings", null, new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK)
					mRecordings = Arrays.asList(new Gson().fromJson(body, Program[].class));
			}
		}, "userId", userId, "playerVersion", playerVersion);
	}

	public List<Program> getRecordings() {
		return mRecordings;
	}
}
