// Stand-in for the StartApp SDK (not served here): a banner view that hides itself on "no fill" unless
// StartAppSDK.testFill is set.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!StartAppSDK.testFill) {
                setVisibility(GONE);
            }
        });
    }
}
