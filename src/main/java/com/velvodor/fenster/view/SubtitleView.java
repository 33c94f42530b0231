/*
 * Keeps the cues of one SRT file, fetched on a background thread, and displays whichever covers
 * the given position. setLinkSubtitle picks a link, clears the old cues at once and starts the
 * download; the parsed result is posted back to the UI thread and kept only if that link is still
 * the current one. updateSubtitle moves a saved index forward through the time-ordered cues, so
 * each poll only scans past cues that have just ended.
 */
package com.velvodor.fenster.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Shows the SRT cue of the playing position; the controller calls updateSubtitle with it.
 */
public class SubtitleView extends TextView {

	/**
	 * One SRT entry: start and end in ms, and its text lines joined by newlines.
	 */
	private static class Cue {
		int start;
		int end;
		String text;
	}

	private ArrayList<Cue> mCues = new ArrayList<Cue>();
	/**
	 * Index of the first cue not yet ended at the last update; the scan assumes cues in time
	 * order.
	 */
	private int mIndex = 0;
	/**
	 * Link of the latest request; finished downloads compare against it.
	 */
	private String mLink;

	public SubtitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the Vietnamese subtitle under a Vietnamese locale, else the English one, each falling
	 * back to the other when absent. The subscene link names no SRT file, so it is not loaded.
	 */
	public void setLinkSubtitle(String vi, String en, String subscene) {
		boolean isVi = "vi".equals(Locale.getDefault().getLanguage());
		final String link = (isVi && !TextUtils.isEmpty(vi)) || TextUtils.isEmpty(en) ? vi : en;
		mLink = link;
		// Old cues go at once, so the previous video's subtitles never show while the new file
		// loads.
		mCues = new ArrayList<Cue>();
		resetIndexSubtitle();
		if (TextUtils.isEmpty(link)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ArrayList<Cue> cues = parse(download(link));
					post(new Runnable() {
						@Override
						public void run() {
							// An earlier download that finishes after a newer request is dropped
							// here.
							if (link.equals(mLink)) {
								mCues = cues;
								mIndex = 0;
							}
						}
					});
				} catch (Exception e) {
					// Download or parse failures are only logged, and the view stays blank.
					Debug.logError("SubtitleView", link + ": " + e);
				}
			}
		}).start();
	}

	public void resetIndexSubtitle() {
		mIndex = 0;
		setText("");
	}

	public void updateSubtitle(int position) {
		// A backward seek, where the previous cue ends after the new position, restarts the scan
		// from the first cue.
		if (mIndex > 0 && mCues.get(mIndex - 1).end > position) {
			mIndex = 0;
		}
		// Skips each cue that ended at or before the position; with cues ending at 2000 and 5000
		// and position 3000, the index stops on the second.
		while (mIndex < mCues.size() && mCues.get(mIndex).end <= position) {
			mIndex++;
		}
		Cue cue = mIndex < mCues.size() ? mCues.get(mIndex) : null;
		// Between cues the next cue has not started yet, so the text is empty.
		String text = cue != null && cue.start <= position ? cue.text : "";
		// Text is set only when it changes, avoiding a relayout on every poll.
		if (!text.contentEquals(getText())) {
			setText(text);
		}
	}

	private static String download(String link) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
		// 15 s limits apply to both connecting and reading.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			return Utils.readText(connection.getInputStream());
		} finally {
			connection.disconnect();
		}
	}

	private static ArrayList<Cue> parse(String srt) {
		ArrayList<Cue> cues = new ArrayList<Cue>();
		// Drops a byte order mark and carriage returns, then splits on blank lines into one block
		// per cue.
		for (String block : srt.replace("\uFEFF", "").replace("\r", "").split("\n\\s*\n")) {
			String[] lines = block.trim().split("\n");
			for (int i = 0; i < lines.length; i++) {
				// The first line with the arrow is the timing; number lines before it are skipped
				// and every line after it is text.
				if (lines[i].contains("-->")) {
					String[] times = lines[i].split("-->");
					Cue cue = new Cue();
					cue.start = parseTime(times[0]);
					cue.end = parseTime(times[1]);
					cue.text = TextUtils.join("\n", Arrays.copyOfRange(lines, i + 1, lines.length));
					cues.add(cue);
					break;
				}
			}
		}
		return cues;
	}

	// "01:02:03,456" (or with a dot) to milliseconds
	private static int parseTime(String time) {
		// Example: "00:01:02,500 align:start" keeps the first token and splits it into 0, 1, 2 and
		// 500, giving ((0*60+1)*60+2)*1000+500 = 62500 ms.
		String[] parts = time.trim().split("\\s")[0].split("[:,.]");
		return ((Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1])) * 60
				+ Integer.parseInt(parts[2])) * 1000 + Integer.parseInt(parts[3]);
	}
}
