// Stand-in for the Google Cast framework (not served here): the cast button's introductory overlay. It
// draws no overlay: AtDetails asks for one only while the route button is already visible, which it never
// is at that point.
package com.google.android.gms.cast.framework;

import android.app.Activity;
import android.view.View;

public class IntroductoryOverlay {
    public interface OnOverlayDismissedListener {
        void onOverlayDismissed();
    }

    private IntroductoryOverlay() {
    }

    public void show() {
    }

    public void remove() {
    }

    public static class Builder {
        public Builder(Activity activity, View button) {
        }

        public Builder setTitleText(String title) {
            return this;
        }

        public Builder setOverlayColor(int colorRes) {
            return this;
        }

        public Builder setSingleTime() {
            return this;
        }

        public Builder setOnOverlayDismissedListener(OnOverlayDismissedListener listener) {
            return this;
        }

        public IntroductoryOverlay build() {
            return new IntroductoryOverlay();
        }
    }
}
