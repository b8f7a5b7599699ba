/*
 * Error kinds that FoMediaPlayerFragment reports to its callback.
 */
package com.evlazo.fokuson.mediaplayer;

public enum FoMediaPlayerError {
	OPEN_STREAM_FAILED,
	PLAYBACK_FAILED
}
