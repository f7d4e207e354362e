package ru.zenrivia.base.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports the item a paged horizontal list settled on, each time the list comes to rest on another
 * item. The list must use a LinearLayoutManager.
 */
public class RecyclerHorizontalScrollListener extends RecyclerView.OnScrollListener {

    private final OnPositionChangeListener mListener;
    private int mPosition = RecyclerView.NO_POSITION;

    public RecyclerHorizontalScrollListener(OnPositionChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // A snapped page is fully visible; without snapping the first visible item counts.
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position != RecyclerView.NO_POSITION && position != mPosition) {
            mPosition = position;
            mListener.onPositionChange(position);
        }
    }

    public interface OnPositionChangeListener {
        void onPositionChange(int position);
    }
}
