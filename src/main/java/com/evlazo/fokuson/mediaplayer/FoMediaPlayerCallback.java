/*
 * Defines the events a media player reports to its listener: initialization, errors, buffering
 * progress and end, completion, stream opening, debug text, and an updated subtitle list with its
 * selected index.
 */
package com.evlazo.fokuson.mediaplayer;

import java.util.List;

public interface FoMediaPlayerCallback {
    void onPlayerInitialized();

    void onPlayerError(FoMediaPlayerError error, String description);
    void onPlayerBuffering(int percent);
    void onPlayerBufferingEnded();

    void onCompletion();

    void onStreamOpened();

    void onDebug(String message);

    void onSubtitlesUpdated(List<FoMediaPlayerSubtitle> subtitles, int selectedSubtitleIndex);
}
