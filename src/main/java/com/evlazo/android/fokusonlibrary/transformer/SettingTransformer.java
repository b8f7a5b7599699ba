/*
 * Converts a settings model to and from the single-row database form. settingToContentValues
 * writes each field under its column name, and cursorToSetting reads the same columns back from
 * the first row of a query. Booleans are stored as 1 or 0, and the rendering method is stored as
 * its enum constant name. The private name lookup turns that text back into the enum.
 */
package com.evlazo.android.fokusonlibrary.transformer;

import android.content.ContentValues;
import android.database.Cursor;

import com.evlazo.android.fokusonlibrary.model.RenderingMethod;
import com.evlazo.android.fokusonlibrary.model.Setting;

public class SettingTransformer {
	
	/**
	 * Builds the values for an insert or update. The setting must have a rendering method, because
	 * its name() is called directly. No "_id" value is put, so the id that cursorToSetting reads
	 * is never written from here.
	 */
	public ContentValues  settingToContentValues(Setting setting) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("appversion", setting.getVersion());
		// Booleans become 1 for true and 0 for false; cursorToSetting treats only 1 as true.
		contentValues.put("first_run", setting.isFirstRun() ? 1 : 0);
		contentValues.put("active_userid", setting.getActiveUserId());
		contentValues.put("portal_client_URL", setting.getPortalClientUrl());
		contentValues.put("portal_client_subpage", setting.getPortalClientSubPage());
		contentValues.put("autologin", setting.isAutomaticLogin() ? 1 : 0);
		contentValues.put("drm_cas_id", setting.getDrmCasId());
		contentValues.put("drm_cas_url", setting.getDrmCasUrl());
		contentValues.put("drm_cas_port", setting.getDrmCasPort());
		contentValues.put("fo_player_version", setting.getFoMediaPlayerVersion());
		contentValues.put("mac_address", setting.getMacAddress());
		// Stores the constant name, for example "X" for RenderingMethod.X, so getRenderingMethod
		// can restore it with valueOf.
		contentValues.put("rendering_method", setting.getRenderingMethod().name());
		contentValues.put("show_player_streaming_info", setting.isShowMediaPlayerStreamingInfo() ? 1 : 0);
		contentValues.put("fokuson_version", setting.getFokusOnVersion());
		contentValues.put("decoder_video", setting.getFoMediaPlayerVideoDecoder());
		contentValues.put("decoder_audio", setting.getFoMediaPlayerAudioDecoder());
		contentValues.put("redirect_router_url", setting.getRedirectRouterUrl());
		contentValues.put("portal_client_url_modified", setting.isPortalClientUrlModified() ? 1 : 0);
		return contentValues;
	}
	
	/**
	 * Reads only the first row; any further rows are ignored.
	 */
	public Setting cursorToSetting(Cursor cursor) {
		Setting setting = new Setting();
		// moveToFirst is false for an empty result, so a null cursor and a zero-row cursor both go
		// to the exception branch.
		if (cursor != null && cursor.moveToFirst()) {
			setting.setId(cursor.getLong(cursor.getColumnIndex("_id")));
			// Any stored value other than 1, such as 0 or 2, gives false.
			setting.setFirstRun(cursor.getInt(cursor.getColumnIndex("first_run")) == 1);
			setting.setActiveUserId(cursor.getLong(cursor.getColumnIndex("active_userid")));
			setting.setVersion(cursor.getString(cursor.getColumnIndex("appversion")));
			setting.setPortalClientUrl(cursor.getString(cursor.getColumnIndex("portal_client_URL")));
			setting.setPortalClientSubPage(cursor.getString(cursor.getColumnIndex("portal_client_subpage")));
			setting.setDrmCasUrl(cursor.getString(cursor.getColumnIndex("drm_cas_url")));
			setting.setDrmCasId(cursor.getString(cursor.getColumnIndex("drm_cas_id")));
			setting.setFoMediaPlayerVersion(cursor.getString(cursor.getColumnIndex("fo_player_version")));
			setting.setMacAddress(cursor.getString(cursor.getColumnIndex("mac_address")));
			setting.setDrmCasPort(cursor.getInt(cursor.getColumnIndex("drm_cas_port")));
			setting.setAutomaticLogin(cursor.getInt(cursor.getColumnIndex("autologin")) == 1);
			// An unknown or missing name does not fail the read; the setting just gets a null
			// rendering method.
			setting.setRenderingMethod(getRenderingMethod(cursor.getString(cursor.getColumnIndex("rendering_method"))));
			setting.setShowMediaPlayerStreamingInfo(cursor.getInt(cursor.getColumnIndex("show_player_streaming_info")) == 1);
			setting.setFokusOnVersion(cursor.getLong(cursor.getColumnIndex("fokuson_version")));
			setting.setFoMediaPlayerVideoDecoder(cursor.getInt(cursor.getColumnIndex("decoder_video")));
			setting.setFoMediaPlayerAudioDecoder(cursor.getInt(cursor.getColumnIndex("decoder_audio")));
			setting.setRedirectRouterUrl(cursor.getString(cursor.getColumnIndex("redirect_router_url")));
			setting.setPortalClientUrlModified(cursor.getInt(cursor.getColumnIndex("portal_client_url_modified")) == 1);
		} else {
			// Callers must catch this or make sure a settings row exists; no default Setting is
			// returned.
			throw new NullPointerException("Cursor for setting is null or empty");
		}
		return setting;
	}

	/**
	 * Returns null instead of throwing. A null name makes valueOf throw NullPointerException, and
	 * a name with no matching constant makes it throw IllegalArgumentException; both are caught.
	 */
	private RenderingMethod getRenderingMethod(String nameOfRenderingMethod) {
		RenderingMethod renderingMethod;
		try {
			renderingMethod = RenderingMethod.valueOf(nameOfRenderingMethod);
		} catch (Exception e) {
			renderingMethod = null;
		}
		return renderingMethod;
	}
}
