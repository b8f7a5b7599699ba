/*
 * Defines the contract a host implements so that a widget portal fragment can reach it without
 * knowing its type. Through it the fragment reads device identity and a key-value store, and
 * drives video playback, menus, navigation, orientation, audio language and subtitles. The getters
 * return values to the fragment, and the void methods ask the host to act.
 */
package com.evlazo.android.service;

import android.view.MotionEvent;
import android.view.View;

public interface OnWidgetPortalFragmentListener {

    String onWidgetPortalFragmentGetSerial();
    String onWidgetPortalFragmentGetMacAddress();
    String onWidgetPortalFragmentGetWebloginPassword();
    /**
     * Takes a fallback that the implementation can return when the key has no stored value.
     */
    String onWidgetPortalFragmentGetValue(String key, String defaultValue);
    void onWidgetPortalFragmentSetValue(String key, String value);
    void onWidgetPortalFragmentSetImmersiveMode(boolean isImmersive);
    /**
     * Passes a video rectangle as corner x, y and size w by h.
     */
    void onWidgetPortalFragmentSetVideo(int x, int y, int w, int h);
    /**
     * Position values here and in onWidgetPortalFragmentResume use long, matching the getters for
     * position and duration.
     */
    void onWidgetPortalFragmentSetPosition(long prog);
    long onWidgetPortalFragmentGetPosition();
    long onWidgetPortalFragmentGetDuration();
    boolean onWidgetPortalFragmentIsPlaying();
    void onWidgetPortalFragmentShowMenu();
    void onWidgetPortalFragmentHideMenu();
    void onWidgetPortalFragmentPlay(String url);
    void onWidgetPortalFragmentResume(long prog);
    void onWidgetPortalFragmentPause();
    void onWidgetPortalFragmentStop();
    void onWidgetPortalFragmentSendMediaInfo(String json);
    void onWidgetPortalFragmentError(int errcode);

    void onWidgetPortalFragmentLoadExternalUri(String url, String pinCode, String profile);
    void onWidgetPortalFragmentShowNavigationMenu();
    void onWidgetPortalFragmentHideNavigationMenu();
    /**
     * Has the same shape as View.OnTouchListener.onTouch, whose boolean result tells whether the
     * event was consumed.
     */
    boolean onWidgetPortalFragmentOnTouch (View v, MotionEvent event);
    void onWidgetPortalFragmentFullScreen();
    void onWidgetPortalFragmentFinishActivity();
    void onWidgetPortalFragmentOnPortalLoaded();
    String onWidgetPortalFragmentGetTypeDetail();

    void onWidgetPortalFragmentSetAudioLanguage(String audioLanguage, String audioType);
    
    void onWidgetPortalFragmentSetOrientation(String sensorMode, boolean force);

    String onWidgetPortalFragmentGetOTTNetworkID();

    // Subtitle callbacks
    void onWidgetPortalFragmentSubtitleEnabled(boolean enabled);
    /**
     * The subtitle setters return a boolean so the caller gets a result for each request.
     */
    boolean onWidgetPortalFragmentSetClosedCaption(String language);
    boolean onWidgetPortalFragmentSetSubtitleLanguage(String language, String track);
}
