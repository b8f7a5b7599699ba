package com.evlazo.fokuson.mediaplayer;

/**
 * A media player that reports its events to one registered FoMediaPlayerCallback.
 */
public interface FoMediaPlayer {
    void registerFoMediaPlayerCallbackListener(FoMediaPlayerCallback callback);
    void unregisterFoMediaPlayerCallbackListener();

    void play(String url);

    String getFoPlayerVersion();
}
