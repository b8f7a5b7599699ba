/*
 * Hosts a web page in a custom web view and bridges it to the hosting activity in both directions.
 * newInstance stores the page URL in the arguments, onAttach casts the context to the listener,
 * and onCreateView configures the web view, registers JavaScriptAPI under the name Android and
 * loads the URL. The page calls JavaScriptAPI to drive playback, menus, subtitles and stored
 * values through the listener, and to read device details. The native side pushes state,
 * orientation and back events into the page by loading javascript: URLs, but only once the page
 * has set the bootstrapped flag and, for back, the properties object.
 */
package com.evlazo.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlazo.android.R;
import com.evlazo.android.fokusonlibrary.model.WidgetPortalProperties;
import com.evlazo.android.fokusonlibrary.util.NetworkUtils;
import com.evlazo.android.service.OnWidgetPortalFragmentListener;
import com.evlazo.android.view.FokusOnWebview;

/**
 * Acts as the web view's listener for file chooser requests and load errors, and as the touch
 * listener on the web view, so the host can see or consume touches.
 */
public class WidgetPortalMultiscreenFragment extends BaseFragment implements FokusOnWebview.OnFokusOnWebViewListener, View.OnTouchListener {

  /**
   * Arguments key under which newInstance stores the URL and onCreateView reads it back.
   */
  private static final String INTENT_KEY_WIDGET_PORTALURL = "INTENT_KEY_WIDGET_PORTALURL";
  private static final String TAG = WidgetPortalMultiscreenFragment.class.getSimpleName();

  private ViewGroup mWidgetPortalRoot;
  /**
   * Null until onAttach runs; every callback below checks it before use, so events that arrive
   * while detached are dropped.
   */
  private OnWidgetPortalFragmentListener mOnWidgetPortalFragmentListener;
  private FokusOnWebview mWidgetPortalWebView;
  private String mWidgetPortalUrl = "";
  /**
   * Written on the web view's JavaScript bridge thread in getBuildVersion and read on the UI
   * thread in backPressed and onStateChanged, hence volatile so the UI thread sees the update.
   */
  private volatile boolean mWidgetPortalBootstrapped = false;
  /**
   * Starts with native back support off in onCreateView and is replaced wholesale when the page
   * calls setWidgetPortalProperties.
   */
  private WidgetPortalProperties mWidgetPortalProperties;

  /**
   * @return A new instance of this fragment loading the given widget portal url
   */
  public static WidgetPortalMultiscreenFragment newInstance(String widgetPortalUrl) {
    WidgetPortalMultiscreenFragment widgetPortalFragment = new WidgetPortalMultiscreenFragment();
    Bundle args = new Bundle();
    // The URL travels in the arguments Bundle so it survives the fragment being recreated by the
    // framework, unlike a constructor parameter.
    args.putString(INTENT_KEY_WIDGET_PORTALURL, widgetPortalUrl);
    widgetPortalFragment.setArguments(args);
    return widgetPortalFragment;
  }


  public WidgetPortalMultiscreenFragment() {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Platforms from API 23 take this path; the Activity overload below skips its own call there,
    // so the listener is assigned once per attach.
    onAttachToContext(context);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Below API 23 only the Activity overload is delivered, so the listener must be assigned here.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      onAttachToContext(activity);

    }
  }

  /*
   * Shared attach logic for both onAttach variants; the hosting context
   * must implement OnWidgetPortalFragmentListener
   */
  private void onAttachToContext(Context context) {
    try {
      // A host that does not implement the listener fails fast here with an
      // IllegalArgumentException rather than later with a null listener.
      mOnWidgetPortalFragmentListener = (OnWidgetPortalFragmentListener) context;
    } catch (ClassCastException e) {
      throw new IllegalArgumentException(context.toString() + " does not implement the WidgetPortalFragmentService interface");
    }
  }

  @Override
  @TargetApi(Build.VERSION_CODES.KITKAT)
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_widget_portal, container, false);

    // Arguments must come from newInstance; the bundle is read below without a null check.
    Bundle bundle = getArguments();
    mWidgetPortalProperties = new WidgetPortalProperties();
    // Until the page sends its own properties, backPressed closes the activity instead of
    // forwarding the back event to the page.
    mWidgetPortalProperties.setNativeBackEventSupport(false);
    mWidgetPortalProperties.setTypeDetailHlsPlayer(false);

    mWidgetPortalWebView = rootView.findViewById(R.id.widgetPortalWebView);
    // Touches on the web view go to onTouch, which lets the host decide whether to consume them.
    mWidgetPortalWebView.setOnTouchListener(this);
    mWidgetPortalRoot = rootView.findViewById(R.id.fragment_widgetportal_container);
    this.mWidgetPortalUrl = bundle.getString(INTENT_KEY_WIDGET_PORTALURL);
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
      // for android 4.4, leave out support for video and mp4
      mWidgetPortalWebView.setUploadableFileTypes("image/*");
    } else {
      // for android 5 and higher, support video and mp4 as input file
      mWidgetPortalWebView.setUploadableFileTypes("image/*|video/*");
    }

    mWidgetPortalWebView.getSettings().setJavaScriptEnabled(true);
    mWidgetPortalWebView.getSettings().setSupportZoom(false);
    // load images added and allow image loading
    mWidgetPortalWebView.getSettings().setLoadsImagesAutomatically(true);
    // setting the application cache path
    String appCachePath = getActivity().getCacheDir().getAbsolutePath();

    mWidgetPortalWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    mWidgetPortalWebView.getSettings().setAllowFileAccess(true);
    mWidgetPortalWebView.getSettings().setAppCachePath(appCachePath);
    mWidgetPortalWebView.getSettings().setAppCacheEnabled(true);
    mWidgetPortalWebView.getSettings().setDomStorageEnabled(true);

    // The bridge is registered before loadUrl so the page can call window.Android from its first
    // script.
    this.mWidgetPortalWebView.addJavascriptInterface(new JavaScriptAPI(), "Android");
    Log.e(TAG, "Loading url: " + this.mWidgetPortalUrl);
    // Loading starts here; everything above must already be configured or the first page load
    // would run with default settings.
    this.mWidgetPortalWebView.loadUrl(this.mWidgetPortalUrl);

    // to avoid white background color
    this.mWidgetPortalWebView.setBackgroundColor(Color.TRANSPARENT);

    if (null != mOnWidgetPortalFragmentListener) {
    	// The page starts with subtitles off; the page can switch them later through
    	// enableSubtitles and disableSubtitles.
    	mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSubtitleEnabled(false);
    }
    overrideFonts(getActivity(), rootView);
    return rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    Log.d(TAG, "onActivityResult " + requestCode);
    // Forwards results so the web view can hand the chosen file back to the page; the request code
    // is the one given in fokusOnWebViewOpenFileChooser.
    mWidgetPortalWebView.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    // resumeTimers and pauseTimers act on all web views in the process, not only this one.
    mWidgetPortalWebView.resumeTimers();
    mWidgetPortalWebView.onResume();
    mWidgetPortalWebView.requestFocus();

    // The listener is set only while resumed and removed in onPause, so file chooser and error
    // callbacks reach this fragment only in the resumed state.
    mWidgetPortalWebView.setOnFokusWebViewListener(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    mWidgetPortalWebView.pauseTimers();
    mWidgetPortalWebView.onPause();
    mWidgetPortalWebView.removeOnFokusWebViewListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clients and the bridge are detached first so no callback reaches the fragment while the web
    // view is being torn down.
    mWidgetPortalWebView.setWebChromeClient(null);
    mWidgetPortalWebView.removeJavascriptInterface("Android");
    mWidgetPortalWebView.setWebViewClient(null);
    // The web view is removed from its parent before destroy is called on it.
    mWidgetPortalRoot.removeAllViews();
    mWidgetPortalWebView.destroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.e(TAG, "onConfigurationChanged");
    // Reads the orientation from the current resources and tells the page after a short delay via
    // postRotationEvent.
    postRotationEvent(getResources().getConfiguration().orientation);
  }

  public void reload() {
    mWidgetPortalWebView.reload();
  }

  public void loadUrl(final String url) {
    // Posting onto the web view's queue makes this usable from any thread, including the
    // JavaScript bridge thread; the URL is loaded later on the UI thread.
    mWidgetPortalWebView.post(new Runnable() {
      @Override
      public void run() {
        if (mWidgetPortalWebView != null) {
          mWidgetPortalWebView.loadUrl(url);
        }
      }
    });
  }

  private int convertWithScale(int valueToScale) {
    // Multiplies by display density and truncates toward zero, e.g. 15 at density 1.5 gives 22.5,
    // returned as 22; at density 2.0 it gives 30.
    float scale = getActivity().getResources().getDisplayMetrics().density;
    return (int) (valueToScale * scale);
  }

  public void backPressed() {
    // The page gets the back event only after it has bootstrapped and has declared native back
    // support; otherwise the host is asked to finish the activity.
    if (this.mWidgetPortalBootstrapped && this.mWidgetPortalProperties.isNativeBackEventSupport()) {
      loadUrl("javascript:fokusEnv.widgetManager.fireBackEvent();");
    } else if (null != mOnWidgetPortalFragmentListener) {
      mOnWidgetPortalFragmentListener.onWidgetPortalFragmentFinishActivity();
    }
  }

  public void onStateChanged(int mask, long duration, long position) {
    // Before the page has called getBuildVersion nothing is sent, so early state changes are
    // dropped rather than queued.
    if (this.mWidgetPortalBootstrapped) {
      Log.d(TAG, "onStateChanged! " + mask);
      // With mask 2, duration 60000 and position 1500 this loads
      // javascript:nativeTablet.onStateChanged(2,60000,1500);.
      loadUrl("javascript:nativeTablet.onStateChanged(" + mask + "," + duration + "," + position + ");");
    }
  }

  public void postRotationEvent(int currentOrientation) {
    // Portrait maps to 1 and every other orientation to 3; e.g. landscape sends
    // nativeTablet.onOrientationChanged('3').
    final int conf = ((currentOrientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 3);
    // A new Handler binds to the Looper of the calling thread, and the 100 ms delay runs the call
    // on that thread, which then hops to the UI thread through loadUrl.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        WidgetPortalMultiscreenFragment.this.loadUrl("javascript:nativeTablet.onOrientationChanged('" + conf + "');");
      }
    }, 100);
  }

  @Override
  public void fokusOnWebViewOpenFileChooser(final int requestCode, final Intent fileChooserIntent) {
    Log.e(TAG, "onFokusOnWebViewFileChooser");
    // The chooser is started on the UI thread and its result comes back through onActivityResult,
    // which passes it to the web view.
    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        // Only starts the chooser while a host is attached.
        if (null != mOnWidgetPortalFragmentListener) {
          startActivityForResult(Intent.createChooser(fileChooserIntent, WidgetPortalMultiscreenFragment.this.getString(R.string.webview_filechooser)), requestCode);
        }
      }
    });
  }

  @Override
  public void fokusOnWebViewOnReceivedError(final int errorCode) {
    // Errors are reported to the host on the UI thread with the web view's error code unchanged.
    getActivity().runOnUiThread(new Runnable() {
      public void run() {
        if (null != mOnWidgetPortalFragmentListener) {
          mOnWidgetPortalFragmentListener.onWidgetPortalFragmentError(errorCode);
        }
      }
    });
  }

  @Override
  public boolean onTouch(View v, MotionEvent motionEvent) {
    boolean result = false;
    // Returns false with no host, so the web view handles the touch itself; a true result from the
    // host consumes it.
    if (null != mOnWidgetPortalFragmentListener) {
      result = this.mOnWidgetPortalFragmentListener.onWidgetPortalFragmentOnTouch(v, motionEvent);
    }
    return result;
  }

  /**
   * Methods here are called by page script on the web view's JavaScript bridge thread, not the UI
   * thread, so any that affect the host UI post their work with runOnUiThread; those that must
   * return a value call the listener directly on the bridge thread.
   */
  final class JavaScriptAPI {

    @JavascriptInterface
    public void stop() {
      Log.e(TAG, "Stop");
      // Returns to the page at once; the host is told later on the UI thread.
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentStop();
          }
        }
      });
    }

    @JavascriptInterface
    public void pause() {
      Log.e(TAG, "Pause");
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentPause();
          }
        }
      });

    }

    @JavascriptInterface
    public void play(final String url) {
      Log.e(TAG, "play: " + url);
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentPlay(url);
          }
        }
      });
    }

    @JavascriptInterface
    public void resume(final long position) {
      Log.e(TAG, "Resume:" + position);
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentResume(position);
          }
        }
      });
    }

    @JavascriptInterface
    public void setVideo(final int top, final int right, final int bottom, final int left, final int duration) {
      Log.e(TAG, "SetVideo: " + right + ", " + top + ", " + bottom + ", " + left);
      // Edges are scaled by display density on the bridge thread before posting, so the host
      // receives pixel values.
      final int convertedTop = convertWithScale(top);
      final int convertedRight = convertWithScale(right);
      final int convertedBottom = convertWithScale(bottom);
      final int convertedLeft = convertWithScale(left);
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetVideo(convertedTop, convertedRight, convertedBottom, convertedLeft);
          }
        }
      });

    }

    @JavascriptInterface
    public void fullscreen(final int duration) {
      Log.e(TAG, "fullscreen");
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentFullScreen();
          }
        }
      });
    }

    @JavascriptInterface
    public String getMacAddress() {
      Log.e(TAG, "GetMacAddress");
      String macAddress = "";
      if (null != mOnWidgetPortalFragmentListener) {
        macAddress = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetMacAddress();
      }
      return macAddress;
    }

    @JavascriptInterface
    public String getIpAddress() {
      Log.e(TAG, "GetIpAddress");
      // Reads the address directly without going through the host.
      return NetworkUtils.getIpAddress();
    }

    @JavascriptInterface
    public String getDisplay() {
      Log.e(TAG, "GetDisplay");
      return Build.DISPLAY;
    }

    @JavascriptInterface
    public String getDevice() {
      Log.e(TAG, "GetDevice");
      return Build.DEVICE;
    }

    @JavascriptInterface
    public String getModel() {
      Log.e(TAG, "GetModel: " + Build.MODEL);
      return Build.MODEL;
    }

    @JavascriptInterface
    public String getManufacturer() {
      Log.e(TAG, "GetManufaturer");
      return Build.MANUFACTURER;
    }

    @JavascriptInterface
    public String getBuildVersion() {
      Log.e(TAG, "GetBuildVersion");
      // The page calls this during startup, so it doubles as the bootstrap signal: the current
      // orientation is sent to the page and the flag is set so later state and back events are
      // forwarded.
      postRotationEvent(getResources().getConfiguration().orientation);
      WidgetPortalMultiscreenFragment.this.mWidgetPortalBootstrapped = true;
      return "2.17.0";
    }

    @JavascriptInterface
    public String getSerialNumber() {
      Log.e(TAG, "GetSerialNumber: " + mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetSerial());
      String serialNumber = "";
      // Returns an empty string when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        serialNumber = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetSerial();
      }
      return serialNumber;
    }

    @JavascriptInterface
    public String getFirmwareVersion() {
      Log.e(TAG, "GetFirmwareVersion: " + Build.VERSION.RELEASE);
      return Build.VERSION.RELEASE;
    }

    @JavascriptInterface
    public void setWidgetPortalProperties(String jsonString) {
      Log.e(TAG, "setWidgetPortalProperties");
      // Replaces the whole properties object; fields missing from the JSON take the defaults of
      // WidgetPortalProperties rather than the earlier values.
      Gson gson = new Gson();
      try {
        mWidgetPortalProperties = gson.fromJson(jsonString, WidgetPortalProperties.class);
      } catch (JsonSyntaxException e) {
        Log.e(TAG, "The properties was syntactically incorrect", e);
      }
    }

    @JavascriptInterface
    public int getInitialOrientation() {
      int orientation = getResources().getConfiguration().orientation;
      // Uses the same mapping as postRotationEvent: portrait gives 1, anything else 3.
      final int conf = ((orientation == Configuration.ORIENTATION_PORTRAIT) ? 1 : 3);
      Log.e(TAG, "GetInitialOrientation: " + conf);
      return conf;
    }

    @JavascriptInterface
    public String getBuildDate() {
      Log.e(TAG, "GetBuildDate: 2016-07-22T10:16Z");
      return "2016-07-22T10:16Z";
    }

    @JavascriptInterface
    public long getDuration() {
      Log.d(TAG, "getDuration");
      // Called synchronously from page script; returns 0 when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        return mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetDuration();
      }
      return 0;
    }

    @JavascriptInterface
    public void onPortalLoaded() {
      Log.e(TAG, "onPortalLoaded");
      // Called directly on the bridge thread, not posted to the UI thread.
      if (null != mOnWidgetPortalFragmentListener) {
        mOnWidgetPortalFragmentListener.onWidgetPortalFragmentOnPortalLoaded();
      }
    }

    @JavascriptInterface
    public long getCurrentPosition() {
      Log.d(TAG, "GetCurrentPosition");
      // Returns 0 when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        return mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetPosition();
      }
      return 0;
    }

    @JavascriptInterface
    public void setPosition(final int pos) {
      Log.e(TAG, "gotoPosition: " + pos);
      // Called directly on the bridge thread, not posted to the UI thread.
      if (null != mOnWidgetPortalFragmentListener) {
        mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetPosition(pos);
      }
    }

    @JavascriptInterface
    public void fastForward() {
      Log.e(TAG, "FastForward");
    }

    @JavascriptInterface
    public void rewind() {
      Log.e(TAG, "Rewind");
    }

    @JavascriptInterface
    public void showMenu(final int duration) {
      Log.e(TAG, "ShowMenu: " + duration);
      // The duration from the page is only logged; the host call takes no arguments.
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentShowMenu();
          }
        }
      });
    }

    @JavascriptInterface
    public void hideMenu(final int duration) {
      Log.e(TAG, "HideMenu: " + duration);
      // The duration from the page is only logged; the host call takes no arguments.
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentHideMenu();
          }
        }
      });
    }

    @JavascriptInterface
    public String getTypeDetail() {
      Log.e(TAG, "Get Type Detail");
      String typeDetail = "";
      // Returns an empty string when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        typeDetail = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetTypeDetail();
      }
      return typeDetail;
    }

    @JavascriptInterface
    public void onBackEvent(boolean swipeNative) {
      Log.e(TAG, "onBackEvent: " + swipeNative);
      // When false the call has no effect on the native side.
      if (swipeNative) {
        if (null != mOnWidgetPortalFragmentListener) {
          mOnWidgetPortalFragmentListener.onWidgetPortalFragmentFinishActivity();
        }
      }
    }

    @JavascriptInterface
    public String getWebloginPassword() {
      String password = "";
      // Returns an empty string when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        password = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetWebloginPassword();
      }
      return password;
    }

    @JavascriptInterface
    public String getOTTNetworkID() {
      String ottNetworkId = "";
      // Returns an empty string when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        Log.e(TAG, "getOttNetworkId: " + mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetOTTNetworkID());
        ottNetworkId = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetOTTNetworkID();
      }
      return ottNetworkId;
    }

    @JavascriptInterface
    public boolean isPlaying() {
      boolean playing = false;
      // Returns false when no host is attached.
      if (null != mOnWidgetPortalFragmentListener) {
        Log.e(TAG, "IsPlaying: " + mOnWidgetPortalFragmentListener.onWidgetPortalFragmentIsPlaying());
        playing = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentIsPlaying();
      }
      return playing;
    }

    @JavascriptInterface
    public void showNavigationMenu() {
      Log.e(TAG, "showNavigationMenu");
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
            // Runs on the UI thread so the host can change its views.
            if (null != mOnWidgetPortalFragmentListener) {
              mOnWidgetPortalFragmentListener.onWidgetPortalFragmentShowNavigationMenu();
            }
        }
      });
    }

    @JavascriptInterface
    public void hideNavigationMenu() {
      Log.e(TAG, "hideNavigationMenu");
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
            // Runs on the UI thread so the host can change its views.
            if (null != mOnWidgetPortalFragmentListener) {
              mOnWidgetPortalFragmentListener.onWidgetPortalFragmentHideNavigationMenu();
            }
        }
      });
    }

    @JavascriptInterface
    public void sendMediaInfo(final String jsonString) {
      Log.e(TAG, "sendMediaInfo: " + jsonString);
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          // The JSON is passed to the host as a raw string, without parsing here.
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSendMediaInfo(jsonString);
          }
        }
      });
    }

    @JavascriptInterface
    public void setValue(final String key, final String value) {
      Log.e(TAG, "Storing key:" + key + " value:" + value + "");
      // Storing is posted to the UI thread, so a getValue made right after this call may not yet
      // see the new value.
      getActivity().runOnUiThread(new Runnable() {
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetValue(key, value);
          }
        }
      });
    }

    @JavascriptInterface
    public String getValue(String key) {
      String value = "";
      if (null != mOnWidgetPortalFragmentListener) {
        // An empty string is passed as the default for a key the host does not have, and also
        // returned when no host is attached.
        value = mOnWidgetPortalFragmentListener.onWidgetPortalFragmentGetValue(key, "");
      }
      Log.e(TAG, "Get value. Key: " + key + ", value: " + value);
      return value;
    }

    @JavascriptInterface
    public void setOrientation(String orientation, boolean orientationLock) {
      if (null != mOnWidgetPortalFragmentListener) {
        // Called directly on the bridge thread, not posted to the UI thread.
        mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetOrientation(orientation, orientationLock);
      }
    }

    @JavascriptInterface
    public void loadExternalUri(String externalUri, String pinCode, String profile) {
      if (null != mOnWidgetPortalFragmentListener) {
        // All three strings are passed to the host unchanged.
        mOnWidgetPortalFragmentListener.onWidgetPortalFragmentLoadExternalUri(externalUri, pinCode, profile);
      }
    }

    @JavascriptInterface
    public boolean setCloseCaption(final String streamType) {
      Log.e(TAG, "setCloseCaption " + streamType);
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetClosedCaption(streamType);
          }
        }
      });
      // Returns true at once, before the host has handled the change on the UI thread.
      return true;
    }

    @JavascriptInterface
    public boolean setSubtitleLanguage(final String streamNumber, final String streamLanguage) {
      Log.e(TAG, "setSubtitleLanguage: " + streamNumber + ", " + streamLanguage);
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetSubtitleLanguage(streamNumber, streamLanguage);
          }
        }
      });
      // Returns true at once, before the host has handled the change on the UI thread.
      return true;
    }

    @JavascriptInterface
    public boolean setSubtitleLanguage(final String streamNumber) {
      Log.e(TAG, "setSubtitleLanguage: " + streamNumber);
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            // The one-argument overload passes an empty language, so the host receives the stream
            // number alone.
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetSubtitleLanguage(streamNumber, "");
          }
        }
      });
      return true;
    }

    @JavascriptInterface
    public boolean enableSubtitles() {
      Log.e(TAG, "enableSubtitles");
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            // Returns true to the page before the host applies the change.
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSubtitleEnabled(true);
          }
        }
      });
      return true;
    }

    @JavascriptInterface
    public boolean disableSubtitles() {
      Log.e(TAG, "MVA disableSubtitles");
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            // Returns true to the page before the host applies the change.
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSubtitleEnabled(false);
          }
        }
      });
      return true;
    }

    @JavascriptInterface
    public boolean setAudioLanguage(final String streamNumber, final String streamLanguage) {
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetAudioLanguage(streamNumber, streamLanguage);
          }
        }
      });
      // Returns true at once, before the host has handled the change on the UI thread.
      return true;
    }

    @JavascriptInterface
    public void setImmersiveMode(final boolean enabled) {
      WidgetPortalMultiscreenFragment.this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (null != mOnWidgetPortalFragmentListener) {
            // Runs on the UI thread so the host can change window flags.
            mOnWidgetPortalFragmentListener.onWidgetPortalFragmentSetImmersiveMode(enabled);
          }
        }
      });
    }
  }
}
