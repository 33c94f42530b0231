/*
 * Overlay view that drives a FensterVideoView through the calls it makes on mPlayer and follows it
 * through onPlayStateChanged. Play-state changes switch the pause image and loading spinner, and
 * while playing a 200 ms loop moves the seek bar and time labels and feeds the position to the
 * subtitle view. Button taps go out through the listeners set on it, and the chapter list and
 * quality dialog report choices by index. setMediaPlayer must run before playback or any button
 * tap, and the controller must be registered as the player's OnPlayStateListener for the loop and
 * button image to work.
 */
package com.velvodor.fenster.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvodor.fenster.R;
import com.velvodor.fenster.view.ChapterViewListener;
import com.velvodor.fenster.view.FensterVideoView;
import com.velvodor.fenster.view.SubtitleView;

import java.util.Locale;

/**
 * The controls drawn over the video: back, chapter list, quality, play/pause, seek bar, time and
 * zoom. A tap shows or hides them; while playing they hide after a few seconds.
 */
public class PlayerControllerSubtitle extends FrameLayout implements View.OnClickListener,
		FensterVideoView.OnPlayStateListener {

	/**
	 * Lets the host react to the zoom button; the controller itself does not change any scaling.
	 */
	public interface clickZoomListener {
		void onClickZoom();
	}

	/**
	 * Milliseconds from the last show() call until the hider runs.
	 */
	private static final int HIDE_DELAY = 3000;
	/**
	 * Polling period in ms while playing, so subtitles and the seek bar lag playback by at most a
	 * fifth of a second.
	 */
	private static final int TICK_DELAY = 200;

	/**
	 * Player being controlled; FensterVideoView.setMediaController sets it through setMediaPlayer.
	 */
	private FensterVideoView mPlayer;
	/**
	 * Optional; when set, it gets the position on every progress update.
	 */
	private SubtitleView mSubtitleView;
	private clickZoomListener mZoomListener;
	private FensterPlayerControllerQualityListener mQualityListener;
	private FensterPlayerControllerBackListener mBackListener;
	private FensterPlayerControllerVisibilityListener mVisibilityListener;

	/**
	 * Root of the visible controls; its visibility is the shown or hidden state that onClick
	 * toggles.
	 */
	private View mControls;
	private View mLoadingView;
	private ImageButton mPauseButton;
	private ImageButton mZoomButton;
	private SeekBar mSeekBar;
	private TextView mTimeCurrent;
	private TextView mTimeTotal;
	private TextView mQualityText;
	private TextView mChapterButton;
	/**
	 * Stays GONE until the chapter button opens it; hide() and a chapter pick close it again.
	 */
	private ListView mChapterList;
	private BaseAdapter mChapterAdapter;
	/**
	 * Chapter that gets the marker image in the list; a tap on a row replaces it.
	 */
	private int mChapterIndex;
	/**
	 * True while the user drags the seek bar, so polling does not pull the thumb away from their
	 * finger.
	 */
	private boolean isDragging;

	private final Runnable mHider = new Runnable() {
		@Override
		public void run() {
			// A paused or finished video keeps its controls on screen; only active playback lets
			// them hide.
			if (mPlayer != null && mPlayer.isPlaying()) {
				hide();
			}
		}
	};

	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// The loop reschedules itself only while playing, so it stops at pause or end and
			// onPlayStateChanged starts it again.
			if (mPlayer.isPlaying()) {
				postDelayed(this, TICK_DELAY);
			}
		}
	};

	public PlayerControllerSubtitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot is true, so the layout's views become children of this frame and the
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.player_controller_subtitle, this, true);
		mControls = findViewById(R.id.player_controller_subtitle_relative_view_root);
		mLoadingView = findViewById(R.id.fen__media_controller_loading_view);
		mPauseButton = (ImageButton) findViewById(R.id.fen__media_controller_pause);
		mZoomButton = (ImageButton) findViewById(R.id.fen__media_controller_zoom);
		mSeekBar = (SeekBar) findViewById(R.id.fen__media_controller_progress);
		mTimeCurrent = (TextView) findViewById(R.id.fen__media_controller_time_current);
		mTimeTotal = (TextView) findViewById(R.id.fen__media_controller_time);
		mQualityText = (TextView) findViewById(R.id.player_controller_subtitle_tv_quality);
		mChapterButton = (TextView) findViewById(R.id.player_chapter_view_bnt_tv);
		mChapterList = (ListView) findViewById(R.id.chapter_view_listview);

		// A tap on the frame outside every button reaches onClick as this view and toggles the
		// controls.
		setOnClickListener(this);
		findViewById(R.id.player_controller_subtitle_img_back).setOnClickListener(this);
		mPauseButton.setOnClickListener(this);
		mZoomButton.setOnClickListener(this);
		mQualityText.setOnClickListener(this);
		mChapterButton.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser excludes the setProgress calls in updateProgress, which would otherwise
				// seek the player to where it already is.
				if (fromUser && mPlayer != null) {
					mPlayer.seekTo(progress);
					// The label follows the thumb right away, since updateProgress leaves the
					// labels alone while dragging.
					mTimeCurrent.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isDragging = true;
				// Cancels the pending hide so the controls stay up for the whole drag.
				removeCallbacks(mHider);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isDragging = false;
				// Restarts the hide countdown from the moment the thumb is released.
				show();
			}
		});
	}

	public void setMediaPlayer(FensterVideoView player) {
		mPlayer = player;
	}

	public void setSubtitleView(SubtitleView subtitleView) {
		mSubtitleView = subtitleView;
	}

	public void setZoomListener(clickZoomListener listener) {
		mZoomListener = listener;
	}

	public void setQualityListener(FensterPlayerControllerQualityListener listener) {
		mQualityListener = listener;
	}

	public void setBackListener(FensterPlayerControllerBackListener listener) {
		mBackListener = listener;
	}

	public void setVisibilityListener(FensterPlayerControllerVisibilityListener listener) {
		mVisibilityListener = listener;
	}

	public void setBntZoomImageResource(int resId) {
		mZoomButton.setImageResource(resId);
	}

	public void setQualityTitle(String title) {
		mQualityText.setText(title);
	}

	public void setTextChapterViewBntShowHide(String title) {
		mChapterButton.setText(title);
	}

	public void initChapterView(int index, final int count, final ChapterViewListener listener) {
		// Chapter to mark when the list is first built.
		mChapterIndex = index;
		mChapterAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Rows are just positions 0 to count-1; the listener supplies each title.
				return count;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup parent) {
				// A recycled row from the ListView is reused; a new one is inflated only when none
				// is given.
				if (view == null) {
					view = LayoutInflater.from(getContext()).inflate(R.layout.fen__chapter_item, parent, false);
				}
				listener.loadTitle((TextView) view.findViewById(R.id.item_chapter_title), position);
				ImageView index = (ImageView) view.findViewById(R.id.item_chapter_img_index);
				// INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned
				// across rows.
				index.setVisibility(position == mChapterIndex ? VISIBLE : INVISIBLE);
				return view;
			}
		};
		mChapterList.setAdapter(mChapterAdapter);
		mChapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is re-marked and closed before the listener runs, so the listener sees
				// it already hidden.
				mChapterIndex = position;
				mChapterAdapter.notifyDataSetChanged();
				mChapterList.setVisibility(GONE);
				listener.onclick(position);
			}
		});
	}

	/** Back to the starting look for a new source: chapter list closed, time at zero, controls shown. */
	public void setScreenDefault() {
		mChapterList.setVisibility(GONE);
		mSeekBar.setProgress(0);
		mTimeCurrent.setText(formatTime(0));
		show();
	}

	/**
	 * index preselects the current item; choosing any item, including that one, closes the dialog
	 * and reports its index.
	 */
	public void showDialogQuality(Boolean isNew, CharSequence[] names, int index) {
		new AlertDialog.Builder(getContext())
				.setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (mQualityListener != null) {
							mQualityListener.onChooseIndexQuality(which);
						}
					}
				})
				.show();
	}

	public void show() {
		// Showing also notifies the visibility listener on every call, even when already visible.
		mControls.setVisibility(VISIBLE);
		if (mVisibilityListener != null) {
			mVisibilityListener.onControlsVisibilityChange(true);
		}
		// The old pending hide is removed first, so only one is ever queued and each call restarts
		// the countdown.
		removeCallbacks(mHider);
		postDelayed(mHider, HIDE_DELAY);
	}

	public void hide() {
		mControls.setVisibility(GONE);
		// Hiding also closes the chapter list, so it never comes back open with the controls.
		mChapterList.setVisibility(GONE);
		if (mVisibilityListener != null) {
			mVisibilityListener.onControlsVisibilityChange(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps on the frame only toggle visibility and never reach the button handling below.
		if (v == this) {
			if (mControls.getVisibility() == VISIBLE) {
				hide();
			} else {
				show();
			}
			return;
		}
		// Any button tap first keeps the controls visible and restarts the countdown.
		show();
		int id = v.getId();
		if (id == R.id.player_controller_subtitle_img_back) {
			if (mBackListener != null) {
				mBackListener.onBack();
			}
		} else if (id == R.id.fen__media_controller_pause) {
			// Toggles on the current state; the new button image arrives later through
			// onPlayStateChanged.
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
			}
		} else if (id == R.id.fen__media_controller_zoom) {
			if (mZoomListener != null) {
				mZoomListener.onClickZoom();
			}
		} else if (id == R.id.player_controller_subtitle_tv_quality) {
			if (mQualityListener != null) {
				mQualityListener.onclickQuality();
			}
		} else if (id == R.id.player_chapter_view_bnt_tv && mChapterAdapter != null) {
			mChapterList.setVisibility(mChapterList.getVisibility() == VISIBLE ? GONE : VISIBLE);
		}
	}

	@Override
	public void onPlayStateChanged(int state) {
		// The spinner shows only while preparing; every other state hides it.
		mLoadingView.setVisibility(state == FensterVideoView.STATE_PREPARING ? VISIBLE : GONE);
		boolean isPlaying = state == FensterVideoView.STATE_PLAYING;
		mPauseButton.setImageResource(isPlaying ? R.drawable.mv_btn_pause : R.drawable.mv_btn_play);
		// Removing before posting keeps a single polling loop even if PLAYING is reported twice in
		// a row.
		removeCallbacks(mTicker);
		if (isPlaying) {
			post(mTicker);
			show();
		} else if (state == FensterVideoView.STATE_PREPARED) {
			updateProgress();
		}
	}

	private void updateProgress() {
		int position = mPlayer.getCurrentPosition();
		// The subtitle gets the position even during a drag, so captions keep pace with playback.
		if (mSubtitleView != null) {
			mSubtitleView.updateSubtitle(position);
		}
		if (!isDragging) {
			int duration = mPlayer.getDuration();
			// Max and progress share the player's millisecond unit, so a seek bar value is
			// directly a seek target.
			mSeekBar.setMax(duration);
			mSeekBar.setProgress(position);
			mTimeCurrent.setText(formatTime(position));
			mTimeTotal.setText(formatTime(duration));
		}
	}

	/**
	 * Example: 3725000 ms is 3725 s, past an hour, giving 1:02:05; 65000 ms gives 01:05.
	 */
	private static String formatTime(int millis) {
		int seconds = millis / 1000;
		if (seconds >= 3600) {
			// Locale.US keeps ASCII digits whatever the device language.
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
