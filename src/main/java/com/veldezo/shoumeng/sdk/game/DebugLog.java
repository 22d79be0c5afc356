/*
 * Routes messages to Android's verbose log under tag "debug", only while debugEnabled is true.
 */
package com.veldezo.shoumeng.sdk.game;

import android.util.Log;

public class DebugLog {
    public static final boolean LOG_ENABLED = false;

    public static boolean debugEnabled = false;

    public static void d(String s) {
        if (debugEnabled) {
            Log.v("debug", s);
        }
     }
}
