/*
 * Renderer for one view type: subclasses create a holder and bind a model to it, and the stored
 * view type doubles as the layout resource inflated for that holder.
 */
package ru.zenrivia.base.ui.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RendererView<M extends RendererModel, VH extends RecyclerView.ViewHolder> {

    private final Context mContext;
    private final int mViewType;

    public RendererView(final Context context, final int viewType) {
        mContext = context;
        mViewType = viewType;
    }

    public abstract VH createViewHolder(final ViewGroup parent);

    public abstract void bindView(final M model, final VH holder, final int position);

    /**
     * The payload variant does nothing by default, so partial updates have no effect unless a
     * subclass overrides it.
     */
    public void bindView(final M model, final VH holder, final int position, final List payloads) {

    }

    protected Context getContext() {
        return mContext;
    }

    public int getType() {
        return mViewType;
    }

    private View inflate(final ViewGroup parent, final boolean attachToRoot) {
        return LayoutInflater.from(getContext())
                .inflate(getType(), parent, attachToRoot);
    }

    protected View inflate(final ViewGroup parent) {
        // Passing false leaves attaching to the RecyclerView, while the parent still supplies
        // layout params.
        return inflate(parent, false);
    }

}
