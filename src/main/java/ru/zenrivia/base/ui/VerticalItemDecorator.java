package ru.zenrivia.base.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ru.zenrivia.base.utils.PixelUtils;

/**
 * Spacing for vertical lists: the given gap in dp below every item except the last.
 */
public class VerticalItemDecorator extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public VerticalItemDecorator(int spaceDp, Context context) {
        mSpace = PixelUtils.getPixelsFromDp(context, spaceDp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        outRect.bottom = position == state.getItemCount() - 1 ? 0 : mSpace;
    }
}
