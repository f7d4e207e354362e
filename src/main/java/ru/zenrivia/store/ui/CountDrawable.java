package ru.zenrivia.store.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import ru.zenrivia.store.R;

/**
 * Badge layer of the cart icon: a filled circle in the top right corner of its bounds with the
 * count inside. A count of "0" or an empty one draws nothing.
 */
public class CountDrawable extends Drawable {

    private final Paint mBadgePaint;
    private final Paint mTextPaint;
    private final Rect mTextRect = new Rect();
    private String mCount = "";
    private boolean mWillDraw;

    public CountDrawable(Context context) {
        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.color_badge));
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.white));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the number shown in the badge and redraws it.
     */
    public void setCount(String count) {
        mCount = count == null ? "" : count;
        mWillDraw = !mCount.isEmpty() && !"0".equals(mCount);
        invalidateSelf();
    }

    public String getCount() {
        return mCount;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The circle's diameter is a bit over half the icon's shorter side.
        float radius = Math.min(bounds.width(), bounds.height()) * 0.28f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // Longer counts get a smaller font so they stay inside the circle.
        mTextPaint.setTextSize(mCount.length() > 2 ? radius * 0.9f : radius * 1.3f);
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextRect);
        float textBaseline = centerY + (mTextRect.bottom - mTextRect.top) / 2f - mTextRect.bottom;
        canvas.drawText(mCount, centerX, textBaseline, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBadgePaint.setColorFilter(colorFilter);
        mTextPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
