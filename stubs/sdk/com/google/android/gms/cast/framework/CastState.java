// Stand-in for the Google Cast framework (not served here): the cast states.
package com.google.android.gms.cast.framework;

public final class CastState {
    public static final int NO_DEVICES_AVAILABLE = 1;
    public static final int CONNECTED = 4;
}
