/*
 * Stand-in for jaygoo's RangeSeekBar OnRangeChangedListener (not served): told when the values
 * change (isFromUser: by a drag) and when the user starts and stops dragging a thumb (isLeft: which
 * one).
 */
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
