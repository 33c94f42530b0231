// Stand-in for the Google Cast framework (not served here): holds the current session, none until
// CastContext.connectTestDevice() starts one.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private final List<SessionManagerListener<CastSession>> mListeners = new ArrayList<>();
    private CastSession mSession;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return mSession;
    }

    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        mListeners.remove(listener);
    }

    // The app ignores the session id, so every session gets the same one.
    CastSession startSession() {
        mSession = new CastSession();
        // Only onSessionStarted is sent here; the Cast SDK sends onSessionStarting first.
        for (SessionManagerListener<CastSession> listener : new ArrayList<>(mListeners)) {
            listener.onSessionStarted(mSession, "test-session");
        }
        return mSession;
    }
}
