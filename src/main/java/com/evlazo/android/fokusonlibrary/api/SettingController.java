/*
 * Keeps the app's settings in one row of the SQLite "setting" table and hands them out as a
 * Setting object. There is one instance per application context, and it owns the DatabaseHelper
 * that UserController also uses. getSetting writes a default row the first time the table is empty
 * and then reads the row back through the transformer. Callers read a Setting, change it, and pass
 * it to update, which writes it back by its id.
 */
package com.evlazo.android.fokusonlibrary.api;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evlazo.android.fokusonlibrary.access.db.DatabaseHelper;
import com.evlazo.android.fokusonlibrary.model.RenderingMethod;
import com.evlazo.android.fokusonlibrary.model.Setting;
import com.evlazo.android.fokusonlibrary.transformer.SettingTransformer;

public class SettingController {
	private static SettingController sInstance;

	private final Context mContext;
	private final DatabaseHelper mDatabaseHelper;
	private final SettingTransformer mSettingTransformer = new SettingTransformer();

	private SettingController(Context context) {
		mContext = context;
		mDatabaseHelper = new DatabaseHelper(context);
	}

	/**
	 * The instance is replaced when the application context differs by reference, so an old
	 * context is not kept. The method is synchronized so two threads cannot each build an
	 * instance.
	 */
	public static synchronized SettingController getInstance(Context context) {
		if (sInstance == null || sInstance.mContext != context.getApplicationContext())
			sInstance = new SettingController(context.getApplicationContext());
		return sInstance;
	}

	public DatabaseHelper getDatabaseHelper() {
		return mDatabaseHelper;
	}

	public Setting getSetting() {
		SQLiteDatabase database = mDatabaseHelper.getWritableDatabase();
		// Defaults are seeded only when the table has no rows, so later calls leave user edits
		// alone.
		if (DatabaseUtils.queryNumEntries(database, "setting") == 0) {
			Setting setting = new Setting();
			setting.setRedirectRouterUrl("http://localhost:8080/");
			setting.setPortalClientUrl("http://localhost:8080/portal/");
			setting.setPortalClientSubPage("");
			setting.setFoMediaPlayerVersion("1.0");
			setting.setRenderingMethod(RenderingMethod.SURFACE_VIEW);
			database.insert("setting", null, mSettingTransformer.settingToContentValues(setting));
		}
		Cursor cursor = database.query("setting", null, null, null, null, null, null);
		try {
			return mSettingTransformer.cursorToSetting(cursor);
		} finally {
			// The cursor is closed in finally, even when the transformer throws.
			cursor.close();
		}
	}

	/**
	 * The row is matched on setting.getId(). If no row has that _id, nothing changes.
	 */
	public void update(Setting setting) {
		mDatabaseHelper.getWritableDatabase().update("setting", mSettingTransformer.settingToContentValues(setting),
				"_id = ?", new String[]{String.valueOf(setting.getId())});
	}
}
