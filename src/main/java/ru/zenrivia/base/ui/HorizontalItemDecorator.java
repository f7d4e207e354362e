package ru.zenrivia.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.zenrivia.base.utils.PixelUtils;

/**
 * Spacing for horizontal lists: 16 dp before the first item and after the last one, 8 dp between
 * items.
 */
public class HorizontalItemDecorator extends RecyclerView.ItemDecoration {

    private final int mEdge;
    private final int mSpace;

    public HorizontalItemDecorator(Context context) {
        mEdge = PixelUtils.getPixelsFromDp(context, 16);
        mSpace = PixelUtils.getPixelsFromDp(context, 8);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.left = position == 0 ? mEdge : 0;
        outRect.right = position == state.getItemCount() - 1 ? mEdge : mSpace;
    }
}
