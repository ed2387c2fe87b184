package com.norvirex.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The charts' shared palette (data sets cycle through it in order) and the dominant colour of a
 * picture, which the cards use as their button colour.
 */
public class ChartColors {

    private static final int[] PALETTE = {
            Color.rgb(38, 166, 154), Color.rgb(255, 167, 38), Color.rgb(66, 165, 245), Color.rgb(239, 83, 80),
            Color.rgb(171, 71, 188), Color.rgb(156, 204, 101), Color.rgb(255, 213, 79), Color.rgb(120, 144, 156)
    };

    private ChartColors() {
    }

    public static int[] getColors(Context context) {
        // A copy on each call, so a caller that changes its array cannot change the colours every
        // other chart gets.
        return PALETTE.clone();
    }

    public static int[] forActivity(Context context) {
        return getColors(context);
    }

    public static int[] getSportsChartColor(Context context) {
        return getColors(context);
    }

    /** The average colour of the picture's opaque pixels, read from a small copy of it. */
    public static int getDominantColor(Bitmap bitmap) {
        // A 16 × 16 copy caps the loop at 256 pixels. Filtering lets each pixel blend the source
        // area it covers.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 16, 16, true);
        long red = 0, green = 0, blue = 0, count = 0;
        for (int x = 0; x < small.getWidth(); x++) {
            for (int y = 0; y < small.getHeight(); y++) {
                int pixel = small.getPixel(x, y);
                // Pixels under half opacity are skipped, so a transparent background does not pull
                // the average towards black.
                if (Color.alpha(pixel) < 128) {
                    continue;
                }
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        // With no opaque pixel at all, the result is black.
        return count == 0 ? Color.BLACK : Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
