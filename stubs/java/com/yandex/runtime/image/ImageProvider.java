/*
 * Stand-in for Yandex runtime's ImageProvider (not served): supplies the bitmap of a map icon,
 * here drawn from a drawable resource.
 */
package com.yandex.runtime.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ImageProvider {
    /**
     * Size used for drawables that have no intrinsic size, in dp.
     */
    private static final int DEFAULT_SIZE_DP = 32;

    private final Context mContext;
    private final int mResourceId;
    private Bitmap mImage;

    private ImageProvider(Context context, int resourceId) {
        mContext = context;
        mResourceId = resourceId;
    }

    public static ImageProvider fromResource(Context context, int resourceId) {
        return new ImageProvider(context, resourceId);
    }

    /**
     * Draws the resource once into a bitmap and keeps it. Null when the resource is not a
     * drawable.
     */
    public Bitmap getImage() {
        if (mImage == null) {
            Drawable drawable = ContextCompat.getDrawable(mContext, mResourceId);
            if (drawable == null) {
                return null;
            }
            int defaultSize = Math.round(DEFAULT_SIZE_DP * mContext.getResources().getDisplayMetrics().density);
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : defaultSize;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : defaultSize;
            mImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(mImage));
        }
        return mImage;
    }
}
