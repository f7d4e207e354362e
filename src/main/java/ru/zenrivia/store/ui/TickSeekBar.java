package ru.zenrivia.store.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.ui.tickseekbar.ColorCollector;
import ru.zenrivia.store.ui.tickseekbar.TextPosition;
import ru.zenrivia.store.ui.tickseekbar.TickMarkType;

/**
 * Seek bar over a float range (0..100 until setMin/setMax change it) with tick marks: evenly
 * spaced ticks that carry the texts given to customTickTexts(), and ticks at single values added
 * with setTickValue(). The thumb follows the finger; every change of the progress, by touch or by
 * setProgress/setMin/setMax, is reported to the OnSeekChangeListener.
 */
public class TickSeekBar extends View {

    /**
     * Shape of the tick marks and place of the tick texts; see TickMarkType and TextPosition.
     */
    private final int mTickMarkType = TickMarkType.OVAL;
    private final int mTickTextsPosition = TextPosition.BELOW;

    private float mMin = 0;
    private float mMax = 100;
    private float mProgress = 0;
    private final List<Float> mTickValues = new ArrayList<>();
    private String[] mTickTexts;
    private ColorCollector mSectionColorCollector;
    private OnSeekChangeListener mOnSeekChangeListener;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mProgressColor;
    private final int mBackgroundColor;
    private final int mTrackHeight;
    private final int mThumbRadius;
    private final int mTickRadius;
    private final int mTextPadding;

    public TickSeekBar(Context context) {
        this(context, null);
    }

    public TickSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressColor = ContextCompat.getColor(context, R.color.colorAccent);
        mBackgroundColor = ContextCompat.getColor(context, R.color.border);
        mTrackHeight = PixelUtils.getPixelsFromDp(context, 4);
        mThumbRadius = PixelUtils.getPixelsFromDp(context, 10);
        mTickRadius = PixelUtils.getPixelsFromDp(context, 5);
        mTextPadding = PixelUtils.getPixelsFromDp(context, 6);
        mThumbPaint.setColor(mProgressColor);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.color_gray_Text));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mOnSeekChangeListener = listener;
    }

    /**
     * Moves the thumb to the value, kept inside min..max.
     */
    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    public void setMax(float max) {
        mMax = max;
        updateProgress(mProgress, false);
        invalidate();
    }

    public void setMin(float min) {
        mMin = min;
        updateProgress(mProgress, false);
        invalidate();
    }

    /**
     * Adds a tick mark at the value.
     */
    public void setTickValue(float value) {
        mTickValues.add(value);
        invalidate();
    }

    /**
     * Puts texts under evenly spaced ticks from min to max, one tick per text.
     */
    public void customTickTexts(String[] texts) {
        mTickTexts = texts;
        requestLayout();
        invalidate();
    }

    /**
     * Colours the track section by section (the parts between min, the ticks and max, from left
     * to right) with the colours the collector writes, instead of the progress colours. A
     * collector that returns false keeps the progress colours.
     */
    public void customSectionTrackColor(ColorCollector collector) {
        mSectionColorCollector = collector;
        invalidate();
    }

    /**
     * @return x of the value on the track, in pixels from the left edge of this view.
     */
    public int getPositionOnTrack(float value) {
        return Math.round(positionOf(value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + 2 * mThumbRadius + textBlockHeight() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight() + 4 * mThumbRadius, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = trackCenterY();
        float top = centerY - mTrackHeight / 2f;
        float bottom = centerY + mTrackHeight / 2f;
        float thumbX = positionOf(mProgress);

        List<Float> boundaries = sectionBoundaries();
        int[] sectionColors = new int[boundaries.size() - 1];
        if (mSectionColorCollector != null && mSectionColorCollector.collectSectionTrackColor(sectionColors)) {
            for (int i = 0; i < sectionColors.length; i++) {
                mTrackPaint.setColor(sectionColors[i]);
                canvas.drawRect(positionOf(boundaries.get(i)), top, positionOf(boundaries.get(i + 1)), bottom, mTrackPaint);
            }
        } else {
            mTrackPaint.setColor(mBackgroundColor);
            canvas.drawRect(trackStart(), top, trackEnd(), bottom, mTrackPaint);
            mTrackPaint.setColor(mProgressColor);
            canvas.drawRect(trackStart(), top, thumbX, bottom, mTrackPaint);
        }

        // Ticks the thumb has passed take the progress colour.
        for (Float tick : tickValues()) {
            mTrackPaint.setColor(tick <= mProgress ? mProgressColor : mBackgroundColor);
            drawTickMark(canvas, positionOf(tick), centerY);
        }

        if (mTickTexts != null && mTickTextsPosition != TextPosition.NONE) {
            float baseline = mTickTextsPosition == TextPosition.BELOW
                    ? centerY + mThumbRadius + mTextPadding - mTextPaint.ascent()
                    : getPaddingTop() - mTextPaint.ascent();
            List<Float> textTicks = textTickValues();
            for (int i = 0; i < mTickTexts.length; i++) {
                canvas.drawText(mTickTexts[i], positionOf(textTicks.get(i)), baseline, mTextPaint);
            }
        }

        canvas.drawCircle(thumbX, centerY, mThumbRadius, mThumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling or dragging parent (e.g. a bottom sheet) from taking the drag.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStartTrackingTouch(this);
                }
                updateProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                if (mOnSeekChangeListener != null) {
                    mOnSeekChangeListener.onStopTrackingTouch(this);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void updateProgress(float progress, boolean fromUser) {
        float clamped = Math.max(Math.min(progress, Math.max(mMin, mMax)), Math.min(mMin, mMax));
        if (clamped == mProgress) {
            return;
        }
        mProgress = clamped;
        invalidate();
        if (mOnSeekChangeListener != null) {
            SeekParams seekParams = new SeekParams();
            seekParams.progress = Math.round(mProgress);
            seekParams.progressFloat = mProgress;
            seekParams.fromUser = fromUser;
            mOnSeekChangeListener.onSeeking(seekParams);
        }
    }

    private void drawTickMark(Canvas canvas, float x, float centerY) {
        switch (mTickMarkType) {
            case TickMarkType.OVAL:
                canvas.drawCircle(x, centerY, mTickRadius, mTrackPaint);
                break;
            case TickMarkType.SQUARE:
                canvas.drawRect(x - mTickRadius, centerY - mTickRadius, x + mTickRadius, centerY + mTickRadius, mTrackPaint);
                break;
            case TickMarkType.DIVIDER:
                canvas.drawRect(x - mTrackHeight / 4f, centerY - mTickRadius, x + mTrackHeight / 4f, centerY + mTickRadius, mTrackPaint);
                break;
            default:
                break;
        }
    }

    /**
     * @return the values of the evenly spaced ticks that carry the tick texts.
     */
    private List<Float> textTickValues() {
        List<Float> values = new ArrayList<>();
        int count = mTickTexts == null ? 0 : mTickTexts.length;
        for (int i = 0; i < count; i++) {
            values.add(count == 1 ? mMin : mMin + (mMax - mMin) * i / (count - 1));
        }
        return values;
    }

    /**
     * @return every tick inside min..max, sorted.
     */
    private List<Float> tickValues() {
        List<Float> values = textTickValues();
        for (Float value : mTickValues) {
            if (value >= Math.min(mMin, mMax) && value <= Math.max(mMin, mMax)) {
                values.add(value);
            }
        }
        Collections.sort(values);
        return values;
    }

    /**
     * @return min, the ticks and max without repeats: the ends of the track sections.
     */
    private List<Float> sectionBoundaries() {
        List<Float> boundaries = new ArrayList<>();
        boundaries.add(mMin);
        for (Float tick : tickValues()) {
            if (tick > boundaries.get(boundaries.size() - 1)) {
                boundaries.add(tick);
            }
        }
        if (mMax > boundaries.get(boundaries.size() - 1) || boundaries.size() == 1) {
            boundaries.add(mMax);
        }
        return boundaries;
    }

    private int textBlockHeight() {
        if (mTickTexts == null || mTickTextsPosition == TextPosition.NONE) {
            return 0;
        }
        return mTextPadding + Math.round(mTextPaint.descent() - mTextPaint.ascent());
    }

    private float trackCenterY() {
        int textAbove = mTickTextsPosition == TextPosition.ABOVE ? textBlockHeight() : 0;
        return getPaddingTop() + textAbove + mThumbRadius;
    }

    private float trackStart() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackEnd() {
        return Math.max(trackStart(), getWidth() - getPaddingRight() - mThumbRadius);
    }

    private float positionOf(float value) {
        float range = mMax - mMin;
        float fraction = range == 0 ? 0 : (value - mMin) / range;
        fraction = Math.max(0, Math.min(1, fraction));
        return trackStart() + (trackEnd() - trackStart()) * fraction;
    }

    private float valueAt(float x) {
        float length = trackEnd() - trackStart();
        float fraction = length <= 0 ? 0 : (x - trackStart()) / length;
        fraction = Math.max(0, Math.min(1, fraction));
        return mMin + (mMax - mMin) * fraction;
    }

    public interface OnSeekChangeListener {
        /**
         * The progress changed, by touch or from code.
         */
        void onSeeking(SeekParams seekParams);

        void onStartTrackingTouch(TickSeekBar seekBar);

        void onStopTrackingTouch(TickSeekBar seekBar);
    }

    /**
     * The progress after a change: rounded to a whole number, as a float, and whether a touch made
     * the change.
     */
    public static class SeekParams {
        public int progress;
        public float progressFloat;
        public boolean fromUser;
    }
}
