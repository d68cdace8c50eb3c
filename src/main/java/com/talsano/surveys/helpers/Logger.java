/*
 * Writes debug messages to the Android log under the tag "Talsano".
 */
package com.talsano.surveys.helpers;

import android.util.Log;

public class Logger {
    private static final String TAG = "Talsano";

    public void log(String message) {
        Log.d(TAG, message);
    }
}
