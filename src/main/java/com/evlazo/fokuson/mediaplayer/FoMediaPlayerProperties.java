/*
 * Serializable player fragment arguments. The version defaults to "1.0" and is returned by
 * getFoPlayerVersion.
 */
package com.evlazo.fokuson.mediaplayer;

import java.io.Serializable;

public class FoMediaPlayerProperties implements Serializable {
	private String mVersion = "1.0";

	public String getVersion() { return mVersion; }
	public void setVersion(String version) { mVersion = version; }
}
