// Stand-in for the StartApp SDK (not served here): a banner view that never fills, so it hides itself.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class Banner extends FrameLayout {
    public Banner(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
