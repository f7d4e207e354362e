/*
 * Stand-in for jaygoo's RangeSeekBar (not served): a track from a minimum to a maximum value with
 * one thumb (mode 1) or two (mode 2, a range). The left value never passes the right one. Dragging
 * takes the thumb nearest the finger and reports onStartTrackingTouch, onRangeChanged while moving
 * and onStopTrackingTouch on release.
 */
package com.jaygoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a track with one or two thumbs as plain circles in fixed colours and sizes, moves the
 * thumb nearest a touch, and reports each drag to the listener. Unlike the library's RangeSeekBar,
 * it draws no thumb drawables, indicators or tick marks, and none of its look can be set from
 * layout attributes.
 */
public class RangeSeekBar extends View {
    private static final int MODE_SINGLE = 1;
    private static final int MODE_RANGE = 2;
    private static final float THUMB_RADIUS_DP = 10f;
    private static final float TRACK_HEIGHT_DP = 2f;
    private static final int TRACK_COLOR = Color.rgb(214, 214, 214);
    private static final int RANGE_COLOR = Color.rgb(76, 175, 80);
    private static final int THUMB_COLOR = Color.WHITE;
    private static final int THUMB_BORDER_COLOR = Color.rgb(160, 160, 160);

    private final SeekBar mLeftSeekBar = new SeekBar();
    private final SeekBar mRightSeekBar = new SeekBar();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private final float mTrackHeight;
    private int mSeekBarMode = MODE_RANGE;
    private float mMinProgress = 0f;
    private float mMaxProgress = 100f;
    private OnRangeChangedListener mOnRangeChangedListener;
    /**
     * The thumb being dragged, or null.
     */
    private SeekBar mDragged;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        // The attributes reach only the View base class. The library reads its own attributes,
        // such as mode, min and max, at this point. This stub ignores them, so it always starts in
        // range mode over 0 to 100, whatever the layout sets.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = THUMB_RADIUS_DP * density;
        mTrackHeight = TRACK_HEIGHT_DP * density;
        mRightSeekBar.setProgress(mMaxProgress);
    }

    /**
     * 1 for one thumb, 2 for a range with two.
     */
    public void setSeekBarMode(int seekBarMode) {
        mSeekBarMode = seekBarMode;
        if (seekBarMode == MODE_SINGLE) {
            mRightSeekBar.setProgress(mMaxProgress);
        }
        invalidate();
    }

    /**
     * Sets the track's values; the thumbs are moved inside them.
     */
    public void setRange(float min, float max) {
        mMinProgress = min;
        mMaxProgress = max;
        applyProgress(mLeftSeekBar.getProgress(), mRightSeekBar.getProgress());
    }

    public void setProgress(float leftValue, float rightValue) {
        applyProgress(leftValue, rightValue);
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, mLeftSeekBar.getProgress(), mRightSeekBar.getProgress(), false);
        }
    }

    public float getMinProgress() {
        return mMinProgress;
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return mRightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        mOnRangeChangedListener = onRangeChangedListener;
    }

    private void applyProgress(float leftValue, float rightValue) {
        float right = mSeekBarMode == MODE_SINGLE ? mMaxProgress : clamp(rightValue);
        float left = Math.min(clamp(leftValue), right);
        mLeftSeekBar.setProgress(left);
        mRightSeekBar.setProgress(right);
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(mMinProgress, Math.min(mMaxProgress, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackLength() {
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * mThumbRadius);
    }

    private float valueToX(float value) {
        float span = mMaxProgress - mMinProgress;
        float fraction = span > 0 ? (value - mMinProgress) / span : 0f;
        return trackStart() + fraction * trackLength();
    }

    private float xToValue(float x) {
        float fraction = Math.max(0f, Math.min(1f, (x - trackStart()) / trackLength()));
        return mMinProgress + fraction * (mMaxProgress - mMinProgress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centreY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = valueToX(mLeftSeekBar.getProgress());
        float rightX = valueToX(mRightSeekBar.getProgress());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawRect(trackStart(), centreY - mTrackHeight / 2, trackStart() + trackLength(),
                centreY + mTrackHeight / 2, mPaint);
        mPaint.setColor(RANGE_COLOR);
        canvas.drawRect(mSeekBarMode == MODE_SINGLE ? trackStart() : leftX, centreY - mTrackHeight / 2,
                mSeekBarMode == MODE_SINGLE ? leftX : rightX, centreY + mTrackHeight / 2, mPaint);
        drawThumb(canvas, leftX, centreY);
        if (mSeekBarMode != MODE_SINGLE) {
            drawThumb(canvas, rightX, centreY);
        }
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(THUMB_BORDER_COLOR);
        canvas.drawCircle(x, y, mThumbRadius, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = nearestThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStartTrackingTouch(this, mDragged == mLeftSeekBar);
                }
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragged != null) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragged != null) {
                    boolean isLeft = mDragged == mLeftSeekBar;
                    mDragged = null;
                    if (mOnRangeChangedListener != null) {
                        mOnRangeChangedListener.onStopTrackingTouch(this, isLeft);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The thumb closest to x; on a tie the one that can move towards x.
     */
    private SeekBar nearestThumb(float x) {
        if (mSeekBarMode == MODE_SINGLE) {
            return mLeftSeekBar;
        }
        float leftX = valueToX(mLeftSeekBar.getProgress());
        float rightX = valueToX(mRightSeekBar.getProgress());
        float toLeft = Math.abs(x - leftX);
        float toRight = Math.abs(x - rightX);
        if (toLeft == toRight) {
            return x < leftX ? mLeftSeekBar : mRightSeekBar;
        }
        return toLeft < toRight ? mLeftSeekBar : mRightSeekBar;
    }

    /**
     * Moves the dragged thumb to x, never past the other thumb.
     */
    private void drag(float x) {
        float value = xToValue(x);
        if (mDragged == mLeftSeekBar) {
            mLeftSeekBar.setProgress(Math.min(value, mRightSeekBar.getProgress()));
        } else {
            mRightSeekBar.setProgress(Math.max(value, mLeftSeekBar.getProgress()));
        }
        invalidate();
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, mLeftSeekBar.getProgress(), mRightSeekBar.getProgress(), true);
        }
    }
}
