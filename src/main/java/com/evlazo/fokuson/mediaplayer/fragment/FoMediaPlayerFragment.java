/*
 * Implements FoMediaPlayer with Android's MediaPlayer, drawing onto a SurfaceView. onCreateView
 * builds the player and wires its listeners. play resets the player, sets the URL and prepares it
 * asynchronously. onPrepared then starts playback, collects the timed-text tracks into mSubtitles
 * and reports them. MediaPlayer events are turned into FoMediaPlayerCallback calls, and every
 * debug line is also sent to the callback. Errors show their text in an overlay view. The surface
 * callbacks attach and detach the display, and onDestroy releases the player.
 */
package com.evlazo.fokuson.mediaplayer.fragment;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlazo.fokuson.mediaplayer.FoMediaPlayer;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerCallback;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerError;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerProperties;
import com.evlazo.fokuson.mediaplayer.FoMediaPlayerSubtitle;
import com.evlazo.fokuson.mediaplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FoMediaPlayerFragment extends Fragment implements FoMediaPlayer, SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

	private static final String TAG = FoMediaPlayerFragment.class.getSimpleName();
	private static final String KEY_PROPERTIES = "KEY_PROPERTIES";

	private FoMediaPlayerCallback mFoMediaPlayerCallback;
	private MediaPlayer mMediaPlayer;
	private TextView mErrorView;
	/**
	 * A position in this list is the subtitle number reported to the callback. Each entry's index
	 * is the MediaPlayer track number. The list is rebuilt on every play.
	 */
	private final List<FoMediaPlayerSubtitle> mSubtitles = new ArrayList<>();

	public static FoMediaPlayerFragment newInstance(FoMediaPlayerProperties properties) {
		FoMediaPlayerFragment foMediaPlayerFragment = new FoMediaPlayerFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_PROPERTIES, properties);
		foMediaPlayerFragment.setArguments(args);
		return foMediaPlayerFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_player, container, false);
		mErrorView = rootView.findViewById(R.id.telviNexErrorView);
		((SurfaceView) rootView.findViewById(R.id.svMain)).getHolder().addCallback(this);

		// The MediaPlayer is created with the view, so the control methods work only after
		// onCreateView.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		debug("Player initialized");
		// Only a callback registered before the view is created hears this.
		if (mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onPlayerInitialized();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMediaPlayer.release();
	}

	@Override
	public void registerFoMediaPlayerCallbackListener(FoMediaPlayerCallback callback) {
		mFoMediaPlayerCallback = callback;
	}

	@Override
	public void unregisterFoMediaPlayerCallbackListener() {
		mFoMediaPlayerCallback = null;
	}

	@Override
	public String getFoPlayerVersion() {
		// The fragment must have been built by newInstance so the properties argument exists.
		return ((FoMediaPlayerProperties) getArguments().getSerializable(KEY_PROPERTIES)).getVersion();
	}

	@Override
	public void play(String url) {
		debug("Opening stream: " + url);
		mErrorView.setVisibility(View.GONE);
		// Clearing drops the previous stream's tracks. reset puts a reused MediaPlayer back in the
		// idle state that setDataSource requires.
		mSubtitles.clear();
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(url);
			// Returns at once. Playback starts in onPrepared, and preparation failures arrive
			// through onError.
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			// Only an IOException from setDataSource is reported as OPEN_STREAM_FAILED.
			error(FoMediaPlayerError.OPEN_STREAM_FAILED, "Cannot open " + url + ": " + e.getMessage());
		}
	}

	@Override
	public void pause() {
		mMediaPlayer.pause();
	}

	@Override
	public void resume() {
		mMediaPlayer.start();
	}

	@Override
	public void stop() {
		mMediaPlayer.stop();
	}

	@Override
	public void seekTo(long position) {
		// MediaPlayer takes int milliseconds, so values above Integer.MAX_VALUE (about 24.8 days)
		// wrap when cast.
		mMediaPlayer.seekTo((int) position);
	}

	@Override
	public long getPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer.isPlaying();
	}

	@Override
	public void setSubtitlesEnabled(boolean enabled) {
		debug("Subtitles enabled: " + enabled);
		// Enabling with nothing selected picks the first subtitle. Disabling deselects the current
		// one. In every other case, including no subtitles, nothing changes.
		int selected = selectedSubtitle();
		if (enabled && selected < 0 && !mSubtitles.isEmpty())
			mMediaPlayer.selectTrack(mSubtitles.get(0).getIndex());
		else if (!enabled && selected >= 0)
			mMediaPlayer.deselectTrack(mSubtitles.get(selected).getIndex());
	}

	@Override
	public boolean selectSubtitle(String language) {
		return selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, language);
	}

	@Override
	public boolean selectAudio(String language) {
		return selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, language);
	}

	private boolean selectTrack(int trackType, String language) {
		MediaPlayer.TrackInfo[] trackInfos = mMediaPlayer.getTrackInfo();
		for (int i = 0; i < trackInfos.length; i++) {
			// The first matching track wins, and the language must match exactly. TrackInfo
			// reports three-letter codes such as "eng" or "und", so "en" finds nothing.
			if (trackInfos[i].getTrackType() == trackType && trackInfos[i].getLanguage().equals(language)) {
				mMediaPlayer.selectTrack(i);
				debug("Track " + i + " selected: " + language);
				return true;
			}
		}
		debug("No track of type " + trackType + " in " + language);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Playback starts before the tracks are read, so the callbacks below arrive while already
		// playing.
		mediaPlayer.start();
		debug("Stream opened");
		MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
		for (int i = 0; i < trackInfos.length; i++) {
			if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
				mSubtitles.add(new FoMediaPlayerSubtitle(trackInfos[i].getLanguage(), i));
		}
		if (mFoMediaPlayerCallback != null) {
			mFoMediaPlayerCallback.onStreamOpened();
			// Reports the list position of the selected subtitle, or -1 when none is selected.
			mFoMediaPlayerCallback.onSubtitlesUpdated(mSubtitles, selectedSubtitle());
		}
	}

	private int selectedSubtitle() {
		if (mSubtitles.isEmpty())
			return -1;
		// Maps the selected track number back to a list position. With tracks [video, audio, text,
		// text], mSubtitles holds indexes 2 and 3. If track 3 is selected, this returns 1.
		int selectedTrack = mMediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);
		for (int i = 0; i < mSubtitles.size(); i++) {
			if (mSubtitles.get(i).getIndex() == selectedTrack)
				return i;
		}
		return -1;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		error(FoMediaPlayerError.PLAYBACK_FAILED, "Playback error " + what + " (" + extra + ")");
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	private void error(FoMediaPlayerError error, String description) {
		debug(error + ": " + description);
		// The overlay stays visible until the next play hides it.
		mErrorView.setText(description);
		mErrorView.setVisibility(View.VISIBLE);
		if (mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onPlayerError(error, description);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		debug("Buffering " + percent + "%");
		if (mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onPlayerBuffering(percent);
	}

	@Override
	public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
		debug("Info " + what + " (" + extra + ")");
		// Only the end of buffering is forwarded. The start of buffering is only logged.
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onPlayerBufferingEnded();
		// false leaves the info marked as not handled.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		debug("Completed");
		if (mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onCompletion();
	}

	private void debug(String message) {
		Log.d(TAG, message);
		// Every log line is forwarded, including each buffering percentage, so onDebug can fire
		// often.
		if (mFoMediaPlayerCallback != null)
			mFoMediaPlayerCallback.onDebug(message);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// play may run before the surface exists. Video appears once the display is attached here.
		mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Detaching keeps the player from drawing into a surface that is gone.
		mMediaPlayer.setDisplay(null);
	}
}
