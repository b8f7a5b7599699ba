/*
 * Holds two boolean portal flags, both settable. Only nativeBackEventSupport has a getter.
 */
package com.evlazo.android.fokusonlibrary.model;

public class WidgetPortalProperties {
	private boolean nativeBackEventSupport;
	private boolean typeDetailHlsPlayer;

	public boolean isNativeBackEventSupport() { return nativeBackEventSupport; }
	public void setNativeBackEventSupport(boolean nativeBackEventSupport) { this.nativeBackEventSupport = nativeBackEventSupport; }
	public void setTypeDetailHlsPlayer(boolean typeDetailHlsPlayer) { this.typeDetailHlsPlayer = typeDetailHlsPlayer; }
}
