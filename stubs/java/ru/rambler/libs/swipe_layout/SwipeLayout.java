/*
 * Stand-in for Rambler's SwipeLayout (ru.rambler.libs:swipe-layout, not served): a row whose main
 * content slides sideways to show the views beside it. Children with android:layout_gravity
 * "start"/"left" sit to the left of the content and children with "end"/"right" to its right, both
 * outside the row until the content slides; the other child is the content. The offset is how far
 * the content has slid (negative: to the left). Dragging the row sideways slides it, at most by the
 * width of the side views on that side; a drag that reaches that width (the clamp) calls
 * onSwipeClampReached. On release the row settles at the nearer sticky edge (closed, or showing the
 * side views fully).
 */
package ru.rambler.libs.swipe_layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public interface OnSwipeListener {
        /**
         * A sideways drag started; moveToRight tells its direction.
         */
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        /**
         * The drag went past the width of the side views it shows.
         */
        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        /**
         * The row settled showing the left side views fully.
         */
        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        /**
         * The row settled showing the right side views fully.
         */
        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private static final long SETTLE_DURATION = 150L;

    private final int mTouchSlop;
    private OnSwipeListener mOnSwipeListener;
    private int mOffset;
    private float mDownX;
    private float mDownY;
    private int mDownOffset;
    private boolean mDragging;
    private boolean mClampReached;
    private ValueAnimator mSettleAnimator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        mOnSwipeListener = onSwipeListener;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * Slides the content by offset pixels (negative: to the left), moving the side views with it.
     */
    public void setOffset(int offset) {
        int delta = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(delta);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int leftEdge = getPaddingLeft() + mOffset;
        int rightEdge = right - left - getPaddingRight() + mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int side = side(child);
            int width = child.getMeasuredWidth();
            int childTop = child.getTop();
            int childBottom = child.getBottom();
            if (side == Gravity.LEFT) {
                child.layout(leftEdge - width, childTop, leftEdge, childBottom);
            } else if (side == Gravity.RIGHT) {
                child.layout(rightEdge, childTop, rightEdge + width, childBottom);
            } else {
                child.layout(child.getLeft() + mOffset, childTop, child.getRight() + mOffset, childBottom);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfSideways(event)) {
                    return true;
                }
                drag(Math.round(event.getX() - mDownX) + mDownOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
        mDownOffset = mOffset;
        mDragging = false;
        mClampReached = false;
    }

    /**
     * Starts a drag once the finger has moved sideways past the touch slop, more than up or down.
     */
    private boolean startDragIfSideways(MotionEvent event) {
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        if (mDragging || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return mDragging;
        }
        mDragging = true;
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mOnSwipeListener != null) {
            mOnSwipeListener.onBeginSwipe(this, dx > 0);
        }
        return true;
    }

    private void drag(int offset) {
        // The content slides no further than the side views on that side are wide.
        int limit = sideWidth(offset > 0 ? Gravity.LEFT : Gravity.RIGHT);
        setOffset(offset > 0 ? Math.min(offset, limit) : Math.max(offset, -limit));
        if (limit > 0 && Math.abs(offset) >= limit && !mClampReached) {
            mClampReached = true;
            if (mOnSwipeListener != null) {
                mOnSwipeListener.onSwipeClampReached(this, offset > 0);
            }
        }
    }

    /**
     * Goes to the nearer sticky edge: closed, or the side views of the open side fully shown.
     */
    private void settle() {
        int target = 0;
        if (mOffset > 0 && mOffset * 2 >= sideWidth(Gravity.LEFT)) {
            target = sideWidth(Gravity.LEFT);
        } else if (mOffset < 0 && -mOffset * 2 >= sideWidth(Gravity.RIGHT)) {
            target = -sideWidth(Gravity.RIGHT);
        }
        final int edge = target;
        final boolean moveToRight = edge > mOffset;
        mSettleAnimator = ValueAnimator.ofInt(mOffset, edge);
        mSettleAnimator.setDuration(SETTLE_DURATION);
        mSettleAnimator.addUpdateListener(animator -> setOffset((int) animator.getAnimatedValue()));
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled || mOnSwipeListener == null || edge == 0) {
                    return;
                }
                if (edge > 0) {
                    mOnSwipeListener.onLeftStickyEdge(SwipeLayout.this, moveToRight);
                } else {
                    mOnSwipeListener.onRightStickyEdge(SwipeLayout.this, moveToRight);
                }
            }
        });
        mSettleAnimator.start();
    }

    /**
     * The widest visible side view on that side (Gravity.LEFT or Gravity.RIGHT).
     */
    private int sideWidth(int side) {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && side(child) == side) {
                width = Math.max(width, child.getMeasuredWidth());
            }
        }
        return width;
    }

    /**
     * Gravity.LEFT or Gravity.RIGHT for a side view, 0 for the content.
     */
    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT ? horizontal : 0;
    }
}
