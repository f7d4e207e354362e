package ru.zenrivia.base.utils;

import android.content.Context;
import android.util.TypedValue;

public class PixelUtils {

    /**
     * Converts dp to whole pixels for the screen density of the context, rounding to the nearest
     * pixel: 8 dp on a 2.625 density screen gives 21 px.
     */
    public static int getPixelsFromDp(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
