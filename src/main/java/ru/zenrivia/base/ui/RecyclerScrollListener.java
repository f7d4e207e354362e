package ru.zenrivia.base.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells when the user starts dragging a list and when the list comes to rest again.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {

    private final HorizontalScrollListener mListener;

    public RecyclerScrollListener(HorizontalScrollListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mListener.startScroll();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mListener.stopScroll();
        }
    }

    public interface HorizontalScrollListener {
        /**
         * The user put a finger on the list and moves it.
         */
        void startScroll();

        /**
         * The list stopped, after a drag or a programmatic scroll.
         */
        void stopScroll();
    }
}
