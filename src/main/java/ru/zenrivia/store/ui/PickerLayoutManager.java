/*
 * Lays out a RecyclerView as a picker: items snap to the centre, and children shrink and fade the
 * farther they sit from it. onAttachedToWindow stores the RecyclerView and may add a
 * LinearSnapHelper. Layout and every scroll along the orientation reapply the scaling. When
 * scrolling stops, the stored RecyclerView is used to report the child nearest the centre. The
 * setters take effect at the next layout or scroll.
 */
package ru.zenrivia.store.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PickerLayoutManager extends LinearLayoutManager {

    public interface onScrollStopListener {
        void selectedView(int position);
    }

    /**
     * The fraction of size and opacity lost by a child at or beyond the cut-off distance.
     */
    private float mScaleDownBy = 0.1f;
    /**
     * The cut-off, as a fraction of half the RecyclerView's size, beyond which children shrink no
     * further.
     */
    private float mScaleDownDistance = 0.9f;
    private RecyclerView mRecyclerView;
    private boolean mChangeAlpha = true;
    private boolean mChangeScale = true;
    private onScrollStopListener onScrollStopListener;

    public PickerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        this.mRecyclerView = view;

        // attachToRecyclerView throws if an OnFlingListener is already set, so an existing snap or
        // fling handler is kept instead.
        if (mRecyclerView.getOnFlingListener() == null) {
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        int ori = this.getOrientation();
        if (ori == RecyclerView.HORIZONTAL) {
            if (this.mChangeScale) {
                scaleDownViewHorizontal();
            }
        } else {
            if (this.mChangeScale) {
                scaleDownViewVertical();
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolls along the cross axis consume nothing.
        if (getOrientation() == HORIZONTAL) {
            int orientation = super.scrollHorizontallyBy(dx, recycler, state);
            if (this.mChangeScale) {
                scaleDownViewHorizontal();
            }
            return orientation;
        }
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getOrientation() == VERTICAL) {
            int orientation = super.scrollVerticallyBy(dy, recycler, state);
            if (this.mChangeScale) {
                scaleDownViewVertical();
            }
            return orientation;
        }
        return 0;
    }

    private void scaleDownViewHorizontal() {
        // Example: width 1000 gives mid 500 and d0 450. A child centred at 800 has d 300, so scale
        // is 1 - 0.1*300/450 ≈ 0.933. Any child 450 px or more away bottoms out at 0.9.
        float mid = getWidth() / 2.0f;
        float d0 = mid * mScaleDownDistance;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
            float d = Math.min(d0, Math.abs(mid - childMid));
            float scale = 1 + (-1 * mScaleDownBy * d / d0);
            child.setScaleX(scale);
            child.setScaleY(scale);
            if (this.mChangeAlpha) {
                child.setAlpha(scale);
            }
        }
    }

    private void scaleDownViewVertical() {
        float mid = getHeight() / 2.0f;
        float d0 = mid * mScaleDownDistance;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                float childMid = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2.0f;
                float d = Math.min(d0, Math.abs(mid - childMid));
                float scale = 1 + (-1 * mScaleDownBy * d / d0);
                // With zero height, d0 and d are both 0, and 0/0 gives NaN. Such a pass is
                // skipped.
                if (!Float.isNaN(scale)) {
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    if (this.mChangeAlpha) {
                        child.setAlpha(scale);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Only when scrolling stops, the child whose centre is closest to the RecyclerView centre
        // is reported by layout position, measured along the layout orientation.
        if (state == RecyclerView.SCROLL_STATE_IDLE && onScrollStopListener != null) {
            boolean horizontal = getOrientation() == HORIZONTAL;
            int center = horizontal ? getRecyclerViewCenterX() : getRecyclerViewCenterY();
            // The search starts from the RecyclerView height in both orientations, so only a child
            // nearer than that can be picked. Otherwise position stays -1 and nothing is reported.
            int minDistance = mRecyclerView.getHeight();
            int position = -1;

            for (int i = 0; i < getChildCount(); i++) {
                View child = mRecyclerView.getChildAt(i);
                int childCenter = horizontal
                        ? (getDecoratedLeft(child) + ((getDecoratedRight(child) - getDecoratedLeft(child)) / 2))
                        : (getDecoratedTop(child) + ((getDecoratedBottom(child) - getDecoratedTop(child)) / 2));
                int newDistance = Math.abs(childCenter - center);
                if (newDistance < minDistance) {
                    minDistance = newDistance;
                    // This is the layout position, not the adapter position.
                    position = mRecyclerView.getChildLayoutPosition(child);
                }
            }
            if (position != -1) {
                onScrollStopListener.selectedView(position);
            }


        }
    }

    private int getRecyclerViewCenterX() {
        // Half the width, in the RecyclerView's own coordinates, which the decorated child bounds
        // also use.
        return (mRecyclerView.getRight() - mRecyclerView.getLeft()) / 2;
    }

    private int getRecyclerViewCenterY() {
        return (mRecyclerView.getBottom() - mRecyclerView.getTop()) / 2;
    }


    /**
     * Read at the next layout or scroll, not applied at once.
     */
    public void setScaleDownBy(float scaleDownBy) {
        this.mScaleDownBy = scaleDownBy;
    }

    public void setScaleDownDistance(float scaleDownDistance) {
        this.mScaleDownDistance = scaleDownDistance;
    }

    /**
     * Alpha is only set inside the scaling passes, so it has no effect while scaling is off.
     */
    public void setChangeAlpha(boolean changeAlpha) {
        this.mChangeAlpha = changeAlpha;
    }

    /**
     * Turning scaling off stops further passes but leaves children at their last scale and alpha.
     */
    public void setChangeScale(boolean changeScale) {
        this.mChangeScale = changeScale;
    }

    public void setOnScrollStopListener(PickerLayoutManager.onScrollStopListener listener) {
        this.onScrollStopListener = listener;
    }
}
