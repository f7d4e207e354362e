/*
 * Stand-in for jaygoo's RangeSeekBar SeekBar (not served): one thumb of a RangeSeekBar and its
 * value.
 */
package com.jaygoo.widget;

public class SeekBar {
    private float mProgress;

    SeekBar() {
    }

    public float getProgress() {
        return mProgress;
    }

    void setProgress(float progress) {
        mProgress = progress;
    }
}
