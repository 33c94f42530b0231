package com.norlevo.hd;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric: SoLoader gets no native library folder there, so it is put in test mode
 * before the app's own onCreate initialises Fresco.
 */
public class TestHDApplication extends HDApplication {

    @Override
    public void onCreate() {
        // Must come before super.onCreate(), which initialises Fresco and so SoLoader.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
