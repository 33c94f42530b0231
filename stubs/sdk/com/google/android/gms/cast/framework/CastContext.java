// Stand-in for the Google Cast framework (not served here): no cast device exists until a test calls
// connectTestDevice().
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext sInstance;
    private final Context mAppContext;
    private final SessionManager mSessionManager = new SessionManager();
    private final List<CastStateListener> mCastStateListeners = new ArrayList<>();

    private CastContext(Context appContext) {
        mAppContext = appContext;
    }

    /** One context per application (Robolectric makes a new application for each test). */
    public static CastContext getSharedInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new CastContext(appContext);
        }
        return sInstance;
    }

    // Only needed below API 14, where activity lifecycle callbacks don't exist.
    public void registerLifecycleCallbacksBeforeIceCreamSandwich(FragmentActivity activity, Bundle savedInstanceState) {
    }

    public SessionManager getSessionManager() {
        return mSessionManager;
    }

    public int getCastState() {
        return mSessionManager.getCurrentCastSession() != null ? CastState.CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) {
        mCastStateListeners.add(listener);
    }

    public void removeCastStateListener(CastStateListener listener) {
        mCastStateListeners.remove(listener);
    }

    /** Test hook: connects a cast device, starting a session and telling the listeners. */
    public CastSession connectTestDevice() {
        CastSession session = mSessionManager.startSession();
        for (CastStateListener listener : new ArrayList<>(mCastStateListeners)) {
            listener.onCastStateChanged(CastState.CONNECTED);
        }
        return session;
    }
}
