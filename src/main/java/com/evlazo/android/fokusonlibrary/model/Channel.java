/*
 * Serializable channel record. toString returns the name, which is what an ArrayAdapter shows as
 * the row text.
 */
package com.evlazo.android.fokusonlibrary.model;

import java.io.Serializable;

public class Channel implements Serializable {
	private long id;
	private String name;
	private String streamUrl;
	private boolean parentalLock;

	public long getId() { return id; }
	public String getName() { return name; }
	public String getStreamUrl() { return streamUrl; }
	public boolean isParentalLock() { return parentalLock; }

	@Override
	public String toString() {
		return name;
	}
}
