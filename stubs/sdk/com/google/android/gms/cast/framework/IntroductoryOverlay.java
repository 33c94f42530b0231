// Stand-in for the Google Cast framework (not served here): a screen-wide coloured overlay with the
// title, dismissed by a tap; with setSingleTime it is shown once per install.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class IntroductoryOverlay {
    private static final String PREF_SHOWN = "googlecast-introOverlayShown";
    private final Builder mBuilder;
    private TextView mOverlay;

    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private IntroductoryOverlay(Builder builder) {
        mBuilder = builder;
    }

    public void show() {
        final Activity activity = mBuilder.mActivity;
        if (mBuilder.mSingleTime) {
            if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PREF_SHOWN, false)) {
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(PREF_SHOWN, true).apply();
        }
        mOverlay = new TextView(activity);
        mOverlay.setText(mBuilder.mTitle);
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setBackgroundColor(activity.getColor(mBuilder.mColorRes));
        mOverlay.setOnClickListener(v -> {
            remove();
            if (mBuilder.mListener != null) {
                mBuilder.mListener.onOverlayDismissed();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(mOverlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void remove() {
        if (mOverlay != null && mOverlay.getParent() != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private String mTitle;
        private int mColorRes;
        private boolean mSingleTime;
        private OnOverlayDismissedListener mListener;

        public Builder(Activity activity, View button) {
            mActivity = activity;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        public Builder setOverlayColor(int colorRes) {
            mColorRes = colorRes;
            return this;
        }

        public Builder setSingleTime() {
            mSingleTime = true;
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            mListener = listener;
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay(this);
        }
    }
}
