/*
 * Holder like RendererHolder but reporting which view was clicked; its constructor binds views and
 * stores the listener without attaching a click handler, so subclasses must route their views to
 * onItemClick themselves.
 */
package ru.zenrivia.base.ui.renderer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ru.zenrivia.base.ui.OnViewsClickListener;

public abstract class RendererViewsHolder<T> extends RecyclerView.ViewHolder {
    private final OnViewsClickListener<T> mOnItemClickListener;
    private T mData;

    public RendererViewsHolder(View itemView, OnViewsClickListener<T> onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mOnItemClickListener = onItemClickListener;
    }

    protected void onItemClick(View view) {
        if (getOnClickListener() == null)
            return;

        int position = getAdapterPosition();
        // A position of -1 means no adapter item backs the holder, so the click is ignored; mData
        // stays null until bindData runs.
        if (position > -1) {
            getOnClickListener().onItemClick(view, mData, position);
        }
    }

    public void bindData(T data) {
        mData = data;
    }

    protected OnViewsClickListener<T> getOnClickListener() {
        return mOnItemClickListener;
    }

    protected T getData() {
        return mData;
    }
}
