/*
 * Builds the URL from the router base, the path and name/value query pairs, then connects and
 * reads the response on a new thread. An IOException is logged and still ends in a callback with
 * ERROR and a null body.
 */
package com.evlazo.android.fokusonlibrary.access.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evlazo.android.fokusonlibrary.api.SettingController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Sends one request to the backend (the setting's redirect router URL) on a background thread and
 * hands status and body to the listener on the main thread. A body makes it a JSON POST.
 */
public class HttpRequest {
	private static final String TAG = HttpRequest.class.getSimpleName();

	public interface OnHttpResponseListener {
		void onHttpResponse(NetworkStatus networkStatus, String body);
	}

	public static void send(Context context, final String path, final String body, final OnHttpResponseListener listener, final String... params) {
		// The base URL is read on the caller's thread before the worker starts, so a later setting
		// change does not affect a request already sent.
		final String baseUrl = SettingController.getInstance(context).getSetting().getRedirectRouterUrl();
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetworkStatus networkStatus = NetworkStatus.ERROR;
				String response = null;
				try {
					StringBuilder url = new StringBuilder(baseUrl).append(path);
					// params alternate names and values and must have an even length. For example,
					// ("userId", "7", "playerVersion", "2") gives ?userId=7&playerVersion=2. Only
					// the values are URL-encoded; names are appended as given.
					for (int i = 0; i < params.length; i += 2)
						url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
					HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
					if (body != null) {
						// Enabling output makes HttpURLConnection send a POST; without a body the
						// request stays a GET.
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json");
						connection.getOutputStream().write(body.getBytes("UTF-8"));
					}
					// getResponseCode sends the request and waits for the status line.
					int code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						networkStatus = NetworkStatus.OK;
						// The \A delimiter matches only at the start of input, so next() returns
						// the whole body as one token.
						response = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
					} else if (code == HttpURLConnection.HTTP_UNAUTHORIZED || code == HttpURLConnection.HTTP_FORBIDDEN) {
						networkStatus = NetworkStatus.UNAUTHORIZED;
					}
				} catch (IOException e) {
					Log.e(TAG, "Request " + path + " failed", e);
				}
				final NetworkStatus status = networkStatus;
				final String result = response;
				// Posting to the main looper lets listeners update views and controller state
				// without synchronization of their own.
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onHttpResponse(status, result);
					}
				});
			}
		}).start();
	}
}
