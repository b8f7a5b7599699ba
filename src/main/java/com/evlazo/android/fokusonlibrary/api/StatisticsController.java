/*
 * Collects statistics events as JSON strings in memory and sends them in one request. There is one
 * instance per application context.
 */
package com.evlazo.android.fokusonlibrary.api;

import android.content.Context;

import com.evlazo.android.fokusonlibrary.access.http.HttpRequest;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

public class StatisticsController {
	private static StatisticsController sInstance;

	private final Context mContext;
	private final List<String> mEvents = new ArrayList<>();

	private StatisticsController(Context context) {
		mContext = context;
	}

	public static synchronized StatisticsController getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new StatisticsController(context.getApplicationContext());
		return sInstance;
	}

	public void addEvent(String json) {
		mEvents.add(json);
	}

	public void flushEvents() {
		if (mEvents.isEmpty())
			return;
		// count records the batch size before sending. toString joins the strings, so {"a":1} and
		// {"b":2} are sent as [{"a":1}, {"b":2}]. On OK only those first count entries are
		// removed, so events added during the request wait for the next flush. On any other status
		// every event stays queued.
		final int count = mEvents.size();
		HttpRequest.send(mContext, "statistics", mEvents.toString(), new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK)
					mEvents.subList(0, count).clear();
			}
		});
	}
}
