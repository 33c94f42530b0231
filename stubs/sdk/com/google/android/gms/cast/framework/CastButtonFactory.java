// Stand-in for the Google Cast framework (not served here): wires the route button.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;

public final class CastButtonFactory {
    // There are no media routes to select here; the callers' CastStateListener shows the button.
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
    }
}
