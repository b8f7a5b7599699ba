/*
 * Mutable, Serializable bean for the single row of the setting table. SettingController builds and
 * saves it. DebugSettingFragment receives it through a Bundle argument, which is why it must be
 * Serializable. Only some fields are read or written by the code here; the rest are carried
 * through unchanged.
 */
package com.evlazo.android.fokusonlibrary.model;

import java.io.Serializable;

public class Setting implements Serializable {
	/**
	 * The row _id that SettingController.update matches on.
	 */
	private long mId;
	private String mVersion;
	private boolean mFirstRun;
	/**
	 * Id of the user row in the user table that is treated as logged in. logout writes 0 for none,
	 * and a login answered OK writes the returned user's id.
	 */
	private long mActiveUserId;
	/**
	 * Seeded with a localhost portal address and editable on the debug screen.
	 */
	private String mPortalClientUrl;
	/**
	 * Seeded as an empty string.
	 */
	private String mPortalClientSubPage;
	private boolean mAutomaticLogin;
	private String mDrmCasId;
	private String mDrmCasUrl;
	private int mDrmCasPort;
	/**
	 * Sent as playerVersion by the public login. Seeded as "1.0" and editable on the debug screen.
	 */
	private String mFoMediaPlayerVersion;
	/**
	 * Edited as free text on the debug screen. Nothing here checks its format.
	 */
	private String mMacAddress;
	/**
	 * Seeded as SURFACE_VIEW.
	 */
	private RenderingMethod mRenderingMethod;
	/**
	 * Toggled by the checkbox on the debug screen.
	 */
	private boolean mShowMediaPlayerStreamingInfo;
	private long mFokusOnVersion;
	private int mFoMediaPlayerVideoDecoder;
	private int mFoMediaPlayerAudioDecoder;
	/**
	 * Shown and edited as the backend URL on the debug screen. Seeded with a localhost address.
	 */
	private String mRedirectRouterUrl;
	private boolean mPortalClientUrlModified;

	public long getId() { return mId; }
	public void setId(long id) { mId = id; }
	public String getVersion() { return mVersion; }
	public void setVersion(String version) { mVersion = version; }
	public boolean isFirstRun() { return mFirstRun; }
	public void setFirstRun(boolean firstRun) { mFirstRun = firstRun; }
	public long getActiveUserId() { return mActiveUserId; }
	public void setActiveUserId(long activeUserId) { mActiveUserId = activeUserId; }
	public String getPortalClientUrl() { return mPortalClientUrl; }
	public void setPortalClientUrl(String portalClientUrl) { mPortalClientUrl = portalClientUrl; }
	public String getPortalClientSubPage() { return mPortalClientSubPage; }
	public void setPortalClientSubPage(String portalClientSubPage) { mPortalClientSubPage = portalClientSubPage; }
	public boolean isAutomaticLogin() { return mAutomaticLogin; }
	public void setAutomaticLogin(boolean automaticLogin) { mAutomaticLogin = automaticLogin; }
	public String getDrmCasId() { return mDrmCasId; }
	public void setDrmCasId(String drmCasId) { mDrmCasId = drmCasId; }
	public String getDrmCasUrl() { return mDrmCasUrl; }
	public void setDrmCasUrl(String drmCasUrl) { mDrmCasUrl = drmCasUrl; }
	public int getDrmCasPort() { return mDrmCasPort; }
	public void setDrmCasPort(int drmCasPort) { mDrmCasPort = drmCasPort; }
	public String getFoMediaPlayerVersion() { return mFoMediaPlayerVersion; }
	public void setFoMediaPlayerVersion(String foMediaPlayerVersion) { mFoMediaPlayerVersion = foMediaPlayerVersion; }
	public String getMacAddress() { return mMacAddress; }
	public void setMacAddress(String macAddress) { mMacAddress = macAddress; }
	public RenderingMethod getRenderingMethod() { return mRenderingMethod; }
	public void setRenderingMethod(RenderingMethod renderingMethod) { mRenderingMethod = renderingMethod; }
	public boolean isShowMediaPlayerStreamingInfo() { return mShowMediaPlayerStreamingInfo; }
	public void setShowMediaPlayerStreamingInfo(boolean show) { mShowMediaPlayerStreamingInfo = show; }
	public long getFokusOnVersion() { return mFokusOnVersion; }
	public void setFokusOnVersion(long fokusOnVersion) { mFokusOnVersion = fokusOnVersion; }
	public int getFoMediaPlayerVideoDecoder() { return mFoMediaPlayerVideoDecoder; }
	public void setFoMediaPlayerVideoDecoder(int decoder) { mFoMediaPlayerVideoDecoder = decoder; }
	public int getFoMediaPlayerAudioDecoder() { return mFoMediaPlayerAudioDecoder; }
	public void setFoMediaPlayerAudioDecoder(int decoder) { mFoMediaPlayerAudioDecoder = decoder; }
	public String getRedirectRouterUrl() { return mRedirectRouterUrl; }
	public void setRedirectRouterUrl(String redirectRouterUrl) { mRedirectRouterUrl = redirectRouterUrl; }
	public boolean isPortalClientUrlModified() { return mPortalClientUrlModified; }
	public void setPortalClientUrlModified(boolean modified) { mPortalClientUrlModified = modified; }

	/**
	 * Parental locks have no column in the setting table, so they are always enabled.
	 */
	public boolean isParentalLocksEnabled() { return true; }
}
