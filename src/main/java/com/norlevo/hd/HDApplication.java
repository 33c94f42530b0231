/*
 * Application class that runs Sugar ORM setup first, then initializes Fresco image loading.
 */
package com.norlevo.hd;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarApp;

public class HDApplication extends SugarApp {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
