package protect.eye.service;

import android.graphics.Color;

/**
 * The filter's base colour and its swatches at a given strength.
 */
public class ColorPalette {

    /** The warm amber the screen filter lays over the display. */
    public static int filterColor = Color.rgb(255, 160, 40);

    /** color with its alpha set to percent (0-100) of full opacity. */
    public static int colorWithAlpha(int percent, int color) {
        int alpha = Math.max(0, Math.min(100, percent)) * 255 / 100;
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
