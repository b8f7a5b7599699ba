/*
 * Creates the local SQLite database with a setting table and a user table that keeps each user as
 * a JSON string. onUpgrade does nothing, so the tables are shaped only when the database is first
 * created.
 */
package com.evlazo.android.fokusonlibrary.access.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares this version 1 with the stored one to decide whether onUpgrade
		// runs.
		super(context, "fokuson.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE setting (_id INTEGER PRIMARY KEY AUTOINCREMENT, appversion TEXT, first_run INTEGER, "
				+ "active_userid INTEGER, portal_client_URL TEXT, portal_client_subpage TEXT, autologin INTEGER, drm_cas_id TEXT, "
				+ "drm_cas_url TEXT, drm_cas_port INTEGER, fo_player_version TEXT, mac_address TEXT, rendering_method TEXT, "
				+ "show_player_streaming_info INTEGER, fokuson_version INTEGER, decoder_video INTEGER, decoder_audio INTEGER, "
				+ "redirect_router_url TEXT, portal_client_url_modified INTEGER)");
		database.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
