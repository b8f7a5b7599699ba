/*
 * Keeps one controller per process, bound to the application context, which gives activities a
 * shared analytics object and builds media player properties from the stored settings.
 */
package com.evlazo.android;

import android.content.Context;

import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.service.Analytics;
import com.evlazo.android.service.AnalyticsImpl;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerProperties;

public class ApplicationController {
	private static ApplicationController sInstance;

	private final Context mContext;
	private final Analytics mAnalytics = new AnalyticsImpl();

	private ApplicationController(Context context) {
		mContext = context;
	}

	public static synchronized ApplicationController getInstance(Context context) {
		// The check compares by identity, so a different application context gets a fresh
		// controller, and with it a fresh AnalyticsImpl.
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new ApplicationController(context.getApplicationContext());
		return sInstance;
	}

	public FoMediaPlayerProperties getFoMediaPlayerProperties() {
		// A new object is built on each call, so the player version is read from the setting as it
		// is now.
		FoMediaPlayerProperties properties = new FoMediaPlayerProperties();
		properties.setVersion(SettingController.getInstance(mContext).getSetting().getFoMediaPlayerVersion());
		return properties;
	}

	public Analytics getAnalytics() {
		return mAnalytics;
	}
}
