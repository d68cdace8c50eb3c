/*
 * Default colors of a survey screen: black text on white, with a separate background for the
 * selected option row.
 */
package com.talsano.surveys.entities;

import android.graphics.Color;

public class ThemeColorScheme {
    public int textColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    public int selectedBackgroundColor = 0xFF90CAF9;
}
