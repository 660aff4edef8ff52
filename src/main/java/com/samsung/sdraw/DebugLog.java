/*
 * Sends debug messages to the Android log under one fixed tag; print only forwards to log.
 */
package com.samsung.sdraw;

import android.util.Log;

class DebugLog {
    private static final String TAG = "SDraw";

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void print(String message) {
        log(message);
    }
}
