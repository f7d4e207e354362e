/*
 * Stand-in for SmartRatingBar (com.alibaba.library, not served): five stars showing a rating from 0
 * to 5; the stars are filled up to the rating, a fraction of a star filled in part (3.5 fills three
 * stars and half of the fourth).
 */
package com.alibaba.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class SmartRatingBar extends View {
    private static final int STAR_COUNT = 5;
    private static final float STAR_SIZE_DP = 14f;
    private static final float STAR_GAP_DP = 2f;
    private static final int FILLED_COLOR = Color.rgb(255, 193, 7);
    private static final int EMPTY_COLOR = Color.rgb(224, 224, 224);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final float mDensity;
    private float mRatingNum;

    public SmartRatingBar(Context context) {
        this(context, null);
    }

    public SmartRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setRatingNum(float ratingNum) {
        mRatingNum = Math.max(0f, Math.min(STAR_COUNT, ratingNum));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = STAR_SIZE_DP * mDensity;
        float gap = STAR_GAP_DP * mDensity;
        int width = Math.round(STAR_COUNT * size + (STAR_COUNT - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = STAR_GAP_DP * mDensity;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Stars keep their shape: the size is the smaller of the height and the width share.
        float size = Math.max(0f, Math.min(height, (width - (STAR_COUNT - 1) * gap) / STAR_COUNT));
        float top = getPaddingTop() + (height - size) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + gap);
            makeStar(left, top, size);
            float filled = Math.max(0f, Math.min(1f, mRatingNum - i));
            mPaint.setColor(EMPTY_COLOR);
            canvas.drawPath(mStar, mPaint);
            if (filled > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                mPaint.setColor(FILLED_COLOR);
                canvas.drawPath(mStar, mPaint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star in the square at left, top with the given side.
     */
    private void makeStar(float left, float top, float size) {
        mStar.reset();
        float centreX = left + size / 2f;
        float centreY = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float x = centreX + (float) (radius * Math.cos(angle));
            float y = centreY + (float) (radius * Math.sin(angle));
            if (point == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }
}
