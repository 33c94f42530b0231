/*
 * Reads and writes boolean flags in the app's default shared preferences.
 */
package com.norlevo.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Pref {
    public static boolean getBooleanObject(String key, Context context) {
        // A missing key reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void SaveBooleanObject(String key, boolean value, Context context) {
        // apply writes to disk in the background without blocking the caller.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
