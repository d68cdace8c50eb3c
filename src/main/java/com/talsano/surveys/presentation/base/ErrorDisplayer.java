/*
 * Shows a short toast with the given message.
 */
package com.talsano.surveys.presentation.base;

import android.content.Context;
import android.widget.Toast;

public class ErrorDisplayer {
    public void displayError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
