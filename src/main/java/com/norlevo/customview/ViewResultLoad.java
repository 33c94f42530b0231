/*
 * Overlay that shows either a progress view or a disconnect message with a retry button, and
 * forwards retry clicks to a listener. showProgress and showDisconnect both make the overlay
 * visible, and hideAll hides it whole.
 */
package com.norlevo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norlevo.hd.R;

// Covers the content while loading (progress) or after a failed load (message + retry).
public class ViewResultLoad extends FrameLayout {
    public interface InterfaceNetworkListener {
        void onclickNetwork();
    }

    private View progress;
    private View disconnect;
    private InterfaceNetworkListener listener;

    public ViewResultLoad(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_result_load, this, true);
        progress = findViewById(R.id.view_result_load_progress);
        disconnect = findViewById(R.id.view_result_load_disconnect);
        findViewById(R.id.view_result_load_bnt_retry).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onclickNetwork();
                }
            }
        });
        // Starts visible in the progress state, so content is covered until the first result.
        showProgress();
    }

    public void setListenerClick(InterfaceNetworkListener listener) {
        this.listener = listener;
    }

    public void showProgress() {
        show(true);
    }

    public void showDisconnect() {
        show(false);
    }

    /**
     * Shows the overlay with exactly one of the two children visible.
     */
    private void show(boolean isProgress) {
        setVisibility(VISIBLE);
        progress.setVisibility(isProgress ? VISIBLE : GONE);
        disconnect.setVisibility(isProgress ? GONE : VISIBLE);
    }

    public void hideAll() {
        // Hides the whole overlay and leaves the child states alone; the next show sets both
        // again.
        setVisibility(GONE);
    }
}
