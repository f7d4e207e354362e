/*
 * Stand-in for Tinkoff's ScrollingPagerIndicator (not served): a row of dots, one per page of an
 * attached RecyclerView, the current page's dot darker. It follows the RecyclerView's scrolling (the
 * page whose centre is nearest the list's centre is current) and its adapter's item count. When
 * there are more pages than dots fit in the view, the row shows the dots around the current page.
 */
package ru.tinkoff.scrollingpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollingPagerIndicator extends View {
    /**
     * The dot size, spacing and colours are fixed in this stub, and the constructor passes attrs
     * only to View; the library reads them from spi_* XML attributes such as spi_dotSize,
     * spi_dotSpacing, spi_dotColor and spi_dotSelectedColor.
     */
    private static final float DOT_SIZE_DP = 6f;
    private static final float DOT_SPACING_DP = 10f;
    private static final int SELECTED_COLOR = Color.rgb(96, 96, 96);
    private static final int UNSELECTED_COLOR = Color.rgb(200, 200, 200);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotSize;
    private final float mDotSpacing;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter<?> mAdapter;
    private int mDotCount;
    private int mCurrentPosition;

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateDotCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateDotCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateDotCount();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateCurrentFromScroll();
        }
    };

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            updateCurrentFromScroll();
        }
    };

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mDotSize = DOT_SIZE_DP * density;
        mDotSpacing = DOT_SPACING_DP * density;
    }

    /**
     * Shows the pages of the list; a list attached before is let go.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mRecyclerView = recyclerView;
        mAdapter = recyclerView.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }
        recyclerView.addOnScrollListener(mScrollListener);
        mCurrentPosition = 0;
        updateDotCount();
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        invalidate();
    }

    private void updateDotCount() {
        mDotCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        if (mCurrentPosition >= mDotCount) {
            mCurrentPosition = Math.max(0, mDotCount - 1);
        }
        requestLayout();
        invalidate();
    }

    /**
     * The current page is the one whose centre is nearest the list's centre.
     */
    private void updateCurrentFromScroll() {
        if (mRecyclerView == null || mRecyclerView.getChildCount() == 0) {
            return;
        }
        float listCentre = mRecyclerView.getWidth() / 2f;
        float nearest = Float.MAX_VALUE;
        int position = RecyclerView.NO_POSITION;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - listCentre);
            if (distance < nearest) {
                nearest = distance;
                position = mRecyclerView.getChildAdapterPosition(child);
            }
        }
        if (position != RecyclerView.NO_POSITION && position != mCurrentPosition) {
            mCurrentPosition = position;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.round(mDotCount * mDotSpacing) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(mDotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDotCount == 0) {
            return;
        }
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        // The stub shows as many equal dots as fit in the width. The library takes the number of
        // visible dots from spi_visibleDotCount and draws the dots near the ends of the row
        // smaller.
        int shown = Math.max(1, Math.min(mDotCount, (int) (room / mDotSpacing)));
        int first = Math.max(0, Math.min(mDotCount - shown, mCurrentPosition - shown / 2));
        float rowWidth = shown * mDotSpacing;
        float x = getPaddingLeft() + (room - rowWidth) / 2f + mDotSpacing / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = first; i < first + shown; i++) {
            mPaint.setColor(i == mCurrentPosition ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, mDotSize / 2f, mPaint);
            x += mDotSpacing;
        }
    }
}
