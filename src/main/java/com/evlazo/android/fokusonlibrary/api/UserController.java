/*
 * Logs users in against the backend and caches each user as JSON in the "user" table, keyed by
 * _id. The active user is tracked through the setting's activeUserId. login sends the credentials
 * and the player version, stores the returned User and records its id in the setting. An
 * UNAUTHORIZED reply clears the active user. getActiveUser, isProductAvailable and
 * loadProductSubscriptions all find the user through that setting. The database comes from
 * SettingController's helper.
 */
package com.evlazo.android.fokusonlibrary.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlazo.android.fokusonlibrary.access.http.HttpRequest;
import com.evlazo.android.fokusonlibrary.access.http.NetworkStatus;
import com.evlazo.android.fokusonlibrary.model.ProductType;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fokusonlibrary.model.User;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayer;
import com.google.gson.Gson;

import java.util.Arrays;

public class UserController {
	private static UserController sInstance;

	private final Context mContext;
	private final SettingController mSettingController;
	private final Gson mGson = new Gson();

	public interface OnLoginListener {
		void onLogin(NetworkStatus networkStatus);
	}

	private UserController(Context context) {
		mContext = context;
		mSettingController = SettingController.getInstance(context);
	}

	public static synchronized UserController getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new UserController(context.getApplicationContext());
		return sInstance;
	}

	public void login(String username, String password, OnLoginListener listener) {
		// Uses the player version stored in the setting, which is seeded as "1.0".
		login(username, password, mSettingController.getSetting().getFoMediaPlayerVersion(), listener);
	}

	/**
	 * A login the backend refuses logs the active user out.
	 */
	private void login(String username, final String password, String playerVersion, final OnLoginListener listener) {
		// username, password and playerVersion follow the listener as paired names and values.
		HttpRequest.send(mContext, "login", null, new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK) {
					User user = mGson.fromJson(body, User.class);
					// The password is taken from the argument so the stored copy carries it.
					// validateLogin later relies on it to log in again.
					user.setPassword(password);
					store(user);
					Setting setting = mSettingController.getSetting();
					setting.setActiveUserId(user.getId());
					mSettingController.update(setting);
				} else if (networkStatus == NetworkStatus.UNAUTHORIZED) {
					logout();
				}
				// The listener hears every status. Statuses other than OK and UNAUTHORIZED neither
				// store a user nor log out.
				if (listener != null)
					listener.onLogin(networkStatus);
			}
		}, "username", username, "password", password, "playerVersion", playerVersion);
	}

	/**
	 * Logs in again with the stored credentials and the player's own version, with no listener.
	 * Does nothing when no user is active.
	 */
	public void validateLogin(FoMediaPlayer foMediaPlayer) {
		User user = getActiveUser();
		if (user != null)
			login(user.getUsername(), user.getPassword(), foMediaPlayer.getFoPlayerVersion(), null);
	}

	public void logout() {
		Setting setting = mSettingController.getSetting();
		// 0 marks no active user. getActiveUser then finds no row unless a user was stored with id
		// 0.
		setting.setActiveUserId(0);
		mSettingController.update(setting);
	}

	public User getActiveUser() {
		String userId = String.valueOf(mSettingController.getSetting().getActiveUserId());
		Cursor cursor = database().rawQuery("SELECT json FROM user WHERE _id = ?", new String[]{userId});
		try {
			// Returns null when no user row has the active id.
			return cursor.moveToFirst() ? mGson.fromJson(cursor.getString(0), User.class) : null;
		} finally {
			cursor.close();
		}
	}

	public boolean isProductAvailable(ProductType productType) {
		User user = getActiveUser();
		// Returns false when no user is active.
		return user != null && user.getProducts().contains(productType);
	}

	public void loadProductSubscriptions() {
		final User user = getActiveUser();
		HttpRequest.send(mContext, "products", null, new HttpRequest.OnHttpResponseListener() {
			@Override
			public void onHttpResponse(NetworkStatus networkStatus, String body) {
				if (networkStatus == NetworkStatus.OK) {
					// The new product list goes onto the user captured when the request was sent.
					// store then overwrites that user's row.
					user.setProducts(Arrays.asList(mGson.fromJson(body, ProductType[].class)));
					store(user);
				}
			}
		}, "userId", String.valueOf(user.getId()));
	}

	private void store(User user) {
		ContentValues values = new ContentValues();
		values.put("_id", user.getId());
		values.put("json", mGson.toJson(user));
		// CONFLICT_REPLACE lets storing the same _id again replace the row instead of failing, so
		// repeated logins update one row.
		database().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private SQLiteDatabase database() {
		return mSettingController.getDatabaseHelper().getWritableDatabase();
	}
}
