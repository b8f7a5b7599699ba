/*
 * Playback contract the app drives. It plays a URL, controls playback and picks subtitle or audio
 * tracks by language. selectSubtitle and selectAudio return whether a matching track was found.
 * getFoPlayerVersion supplies the version sent when validating a login.
 */
package com.evlazo.fokuson.mediaplayer;

/**
 * A media player that reports its events to one registered FoMediaPlayerCallback.
 */
public interface FoMediaPlayer {
	void registerFoMediaPlayerCallbackListener(FoMediaPlayerCallback callback);
	void unregisterFoMediaPlayerCallbackListener();

	void play(String url);

	String getFoPlayerVersion();

	void pause();
	void resume();
	void stop();
	void seekTo(long position);
	long getPosition();
	long getDuration();
	boolean isPlaying();

	void setSubtitlesEnabled(boolean enabled);
	boolean selectSubtitle(String language);
	boolean selectAudio(String language);
}
