/*
 * TextureView that owns one MediaPlayer per video and tracks it with a small state machine.
 * setVideo releases any earlier player, then prepares the new one asynchronously; onPrepared
 * applies a pending seek and starts only if start() was requested in between. Each state change
 * goes to one OnPlayStateListener, which the controller uses for its button and progress loop. The
 * texture's Surface comes and goes with the view and is attached to whichever player exists at
 * that moment.
 */
package com.velvodor.fenster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.norlevo.utils.Debug;
import com.velvodor.fenster.R;
import com.velvodor.fenster.controller.PlayerControllerSubtitle;

public class FensterVideoView extends TextureView implements TextureView.SurfaceTextureListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * The values are ordered: isInPlaybackState treats PREPARED and everything above it as usable,
	 * and ERROR, IDLE and PREPARING as not.
	 */
	public static final int STATE_ERROR = -1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_PREPARING = 1;
	public static final int STATE_PREPARED = 2;
	public static final int STATE_PLAYING = 3;
	public static final int STATE_PAUSED = 4;
	public static final int STATE_COMPLETED = 5;

	public interface OnPlayStateListener {
		void onPlayStateChanged(int state);
	}

	private MediaPlayer mMediaPlayer;
	private Surface mSurface;
	private int mState = STATE_IDLE;
	/**
	 * Records a start request made before preparation finished; onPrepared acts on it.
	 */
	private boolean isStartWhenPrepared;
	/**
	 * Pending seek in ms, applied in onPrepared only when above zero.
	 */
	private int mSeekWhenPrepared;
	private OnPlayStateListener mOnPlayStateListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;

	public FensterVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Surface callbacks for the texture come back to this view itself.
		setSurfaceTextureListener(this);
		// Drawn without hardware (no video frame), the view is black rather than a transparent hole.
		setDrawingCacheBackgroundColor(Color.BLACK);
	}

	public void setMediaController(PlayerControllerSubtitle controller) {
		// Only gives the controller this player; state updates still need setOnPlayStateListener.
		controller.setMediaPlayer(this);
	}

	public void setOnPlayStateListener(OnPlayStateListener listener) {
		mOnPlayStateListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setVideo(String url, int seconds) {
		// release reports IDLE to the listener before PREPARING follows.
		release();
		// The start offset is in seconds; for example 90 becomes a pending seek of 90000 ms.
		mSeekWhenPrepared = seconds * 1000;
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		// If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface later.
		if (mSurface != null) {
			mMediaPlayer.setSurface(mSurface);
		}
		try {
			mMediaPlayer.setDataSource(url);
			// prepareAsync returns at once; onPrepared or onError follows later.
			mMediaPlayer.prepareAsync();
			setState(STATE_PREPARING);
		} catch (Exception e) {
			Debug.logError("FensterVideoView", "setVideo " + url + ": " + e);
			// A setup exception goes through the same path as a player error, giving the same
			// ERROR state and dialog.
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void start() {
		// The request is kept even when not yet playable, so a tap during preparation starts
		// playback once it is ready.
		isStartWhenPrepared = true;
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			setState(STATE_PLAYING);
		}
	}

	public void pause() {
		// Clearing the flag cancels an auto-start that was waiting for preparation.
		isStartWhenPrepared = false;
		if (isPlaying()) {
			mMediaPlayer.pause();
			setState(STATE_PAUSED);
		}
	}

	public void stopPlayback() {
		isStartWhenPrepared = false;
		release();
	}

	public boolean isPlaying() {
		// False whenever there is no prepared player, so callers need no null check.
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getCurrentPositionInSeconds() {
		return getCurrentPosition() / 1000;
	}

	public int getDuration() {
		// MediaPlayer reports -1 when the length is unknown, as for some streams; that is clamped
		// to 0.
		return isInPlaybackState() ? Math.max(0, mMediaPlayer.getDuration()) : 0;
	}

	public void seekTo(int millis) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(millis);
		} else {
			// Seeks asked for before preparation are stored and applied in onPrepared.
			mSeekWhenPrepared = millis;
		}
	}

	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mState >= STATE_PREPARED;
	}

	private void release() {
		if (mMediaPlayer != null) {
			// Frees the native player; clearing the reference makes later calls see no player.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		setState(STATE_IDLE);
	}

	private void setState(int state) {
		// Every transition, including a repeat of the same state, reaches the listener.
		mState = state;
		if (mOnPlayStateListener != null) {
			mOnPlayStateListener.onPlayStateChanged(state);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		setState(STATE_PREPARED);
		if (mSeekWhenPrepared > 0) {
			// mp is seeked directly because the state is already PREPARED; a start offset of 0
			// skips seeking.
			mp.seekTo(mSeekWhenPrepared);
		}
		if (isStartWhenPrepared) {
			// start() sets PLAYING here, so the listener sees PREPARED and then PLAYING in turn.
			start();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// COMPLETED still counts as a playback state, so position, duration and start() keep
		// working afterwards.
		setState(STATE_COMPLETED);
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Debug.logError("FensterVideoView", "error " + what + "," + extra);
		// Clearing the request means the next setVideo waits for a new start() call before
		// playing.
		isStartWhenPrepared = false;
		setState(STATE_ERROR);
		new AlertDialog.Builder(getContext())
				.setMessage(R.string.fen__play_error_message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
		// Returning true tells MediaPlayer the error is handled, so it does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// Wraps the texture so MediaPlayer can draw into it; a player created earlier is attached
		// now.
		mSurface = new Surface(surfaceTexture);
		if (mMediaPlayer != null) {
			mMediaPlayer.setSurface(mSurface);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mMediaPlayer != null) {
			// The player is detached before the surface is released, so it never draws into a
			// released surface.
			mMediaPlayer.setSurface(null);
		}
		mSurface.release();
		mSurface = null;
		// Returning true lets the system release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}
}
