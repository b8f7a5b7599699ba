/*
 * A subtitle track. toString gives the language for display, and the index is its MediaPlayer
 * track number.
 */
package com.evlazo.fokuson.mediaplayer;

public class FoMediaPlayerSubtitle {
	private final String mLanguage;
	private final int mIndex;

	public FoMediaPlayerSubtitle(String language, int index) {
		mLanguage = language;
		mIndex = index;
	}

	public int getIndex() { return mIndex; }

	@Override
	public String toString() {
		return mLanguage;
	}
}
