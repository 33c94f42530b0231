/*
 * Control screen for media playing on a cast device. onCreate looks up the current cast session's
 * RemoteMediaClient and closes the activity when there is no client or no loaded media. Otherwise
 * it shows the media title and wires a single button that toggles play and pause. The button label
 * is refreshed after every toggle.
 */
package com.norlevo.castvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.norlevo.hd.R;

/**
 * The casting screen: the title of the media on the cast device and a play/pause button, both
 * through the current session's RemoteMediaClient. Without a session and media it closes.
 */
public class ExpandedControlsActivity extends FragmentActivity {
    private RemoteMediaClient mRemoteMediaClient;
    private Button bntPlayPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CastSession castSession = CastContext.getSharedInstance(this).getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            mRemoteMediaClient = castSession.getRemoteMediaClient();
        }
        // Both failures close the activity before the layout is set, so all later code can use
        // mRemoteMediaClient and its media info without null checks.
        if (mRemoteMediaClient == null || mRemoteMediaClient.getMediaInfo() == null) {
            finish();
            return;
        }
        setContentView(R.layout.expanded_controls);

        // AtDetails may cast without metadata when building it failed.
        MediaMetadata metadata = mRemoteMediaClient.getMediaInfo().getMetadata();
        TextView tvTitle = (TextView) findViewById(R.id.expanded_controls_tv_title);
        // A missing metadata object shows an empty title instead of failing.
        tvTitle.setText(metadata != null ? metadata.getString(MediaMetadata.KEY_TITLE) : "");

        bntPlayPause = (Button) findViewById(R.id.expanded_controls_bnt_play_pause);
        bntPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRemoteMediaClient.isPlaying()) {
                    mRemoteMediaClient.pause();
                } else {
                    mRemoteMediaClient.play();
                }
                // Refreshes the label right after the command, so it reflects isPlaying as
                // reported at that moment.
                updatePlayPause();
            }
        });
        updatePlayPause();
    }

    private void updatePlayPause() {
        // The label names the action the next click takes: pause while playing, play otherwise.
        bntPlayPause.setText(mRemoteMediaClient.isPlaying() ? R.string.cast_pause : R.string.play);
    }
}
