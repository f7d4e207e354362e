/*
 * Turns Android gesture callbacks into three events for a TypeGestureListener: swipe up, swipe
 * down and long press. onFling accepts only mostly vertical flings that are long and fast enough.
 * onLongPress passes every long press straight on.
 */
package ru.zenrivia.store.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class CustomDetector extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public interface TypeGestureListener {

        void onStartLongPress();
        void onSwipeUp();
        void onSwipeDown();
    }

    private final TypeGestureListener mTypeGestureListener;

    public CustomDetector(TypeGestureListener typeGestureListener) {
        this.mTypeGestureListener = typeGestureListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;
        float diffY = e2.getY() - e1.getY();
        float diffX = e2.getX() - e1.getX();
        // A fling that drifts more than 250 px sideways is not counted as a vertical swipe and is
        // left unconsumed.
        if (Math.abs(diffX) > SWIPE_MAX_OFF_PATH) {
            return false;
        }
        // Screen Y grows downward, so a positive diffY is a downward swipe. For example, diffY 150
        // with velocityY 300 reports onSwipeDown, while diffY 100 reports nothing.
        if (diffY > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            mTypeGestureListener.onSwipeDown();
            result = true;
        } else if (diffY < -SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            mTypeGestureListener.onSwipeUp();
            result = true;
        }

        // True only when a swipe was reported, which marks the fling as consumed.
        return result;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        mTypeGestureListener.onStartLongPress();
    }

}
