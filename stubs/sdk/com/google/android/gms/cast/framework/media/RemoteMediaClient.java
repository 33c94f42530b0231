// Stand-in for the Google Cast framework (not served here): load() records the media and reports one
// status update on the main looper; play/pause set the playing state.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final List<Listener> mListeners = new ArrayList<>();
    private MediaInfo mMediaInfo;
    private boolean mPlaying;

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        mMediaInfo = mediaInfo;
        mPlaying = autoplay;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onStatusUpdated();
            }
        });
    }

    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * The state is set at once and no listener is told, whereas the Cast SDK's play() sends a
     * request that the receiver answers with a status update.
     */
    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }
}
