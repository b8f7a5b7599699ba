/*
 * A test host activity that shows a full-screen window with the screen kept on. On a fresh start
 * it adds a media player fragment and registers itself as that player's callback listener. The
 * fragment is also the FoMediaPlayer the activity controls, so both fields refer to one object.
 * Once the player reports it is initialized, the activity plays a fixed HLS sample stream. Debug
 * messages and subtitle lists are only logged.
 */
package com.evlazo.fokuson.mediaplayer;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.evlazo.fokuson.mediaplayer.fragment.FoMediaPlayerFragment;

import java.util.List;

public class MainActivity extends Activity implements FoMediaPlayerCallback {

    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String FRAGMENT_TAG_MEDIAPLAYER = "FRAGMENT_TAG_MEDIAPLAYER";

    private FoMediaPlayerFragment mFoMediaPlayerFragment;
    private FoMediaPlayer mFoMediaPlayer;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must run before setContentView, or Android throws because content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_main);

        // SCREEN_ORIENTATION_FULL_SENSOR was added in API level 9, one above Froyo, which is why
        // the check uses a strict greater-than.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        // A new fragment is built only on a fresh start; after recreation the fragment manager
        // restores the existing one from saved state.
        if (savedInstanceState == null)
		{
            FoMediaPlayerProperties properties = new FoMediaPlayerProperties();
            mFoMediaPlayerFragment = FoMediaPlayerFragment.newInstance(properties);

            mFoMediaPlayer = mFoMediaPlayerFragment;
            // Registered before the commit, so the player's callbacks, including
            // onPlayerInitialized, reach this activity.
            mFoMediaPlayer.registerFoMediaPlayerCallbackListener(this);

			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			// replace removes any fragment already in the container, and the tag lets the fragment
			// be found again later.
			fragmentTransaction.replace(R.id.testplayercontainer, mFoMediaPlayerFragment, FRAGMENT_TAG_MEDIAPLAYER);
			fragmentTransaction.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.tablet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onCompletion() {

    }

    @Override
    public void onPlayerBuffering(int percent) {

    }

    @Override
    public void onPlayerBufferingEnded() {

    }

    @Override
    public void onPlayerError(FoMediaPlayerError error, String description) {

    }

    @Override
    public void onPlayerInitialized() {
        // The only play call is here, so playback begins only after the player reports it is
        // ready.
        mFoMediaPlayer.play("http://devimages.apple.com/iphone/samples/bipbop/bipbopall.m3u8");
    }

    @Override
    public void onStreamOpened() {

    }

    @Override
    public void onDebug(String message) {
        Log.e(TAG, "onDebug: "+message);
    }

    @Override
    public void onSubtitlesUpdated(List<FoMediaPlayerSubtitle> subtitles, int selectedSubtitleIndex) {

        // Logs each entry using its toString; an empty list logs nothing.
        for (FoMediaPlayerSubtitle subtitle : subtitles)
        {
            Log.e(TAG, "Item: "+subtitle);
        }
    }
}
