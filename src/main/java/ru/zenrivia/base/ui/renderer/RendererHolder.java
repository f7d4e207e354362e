/*
 * Base holder that binds its views with ButterKnife, keeps the last model passed to bindData, and
 * reports clicks on getClickItem() to the listener with that model and the current adapter
 * position.
 */
package ru.zenrivia.base.ui.renderer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ru.zenrivia.base.ui.OnItemClickListener;

public abstract class RendererHolder<T> extends RecyclerView.ViewHolder {
    private final OnItemClickListener<T> mOnItemClickListener;
    private T mData;

    public RendererHolder(View itemView, OnItemClickListener<T> onItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mOnItemClickListener = onItemClickListener;
        // Runs after ButterKnife binding, so an override of getClickItem may return a bound child
        // view.
        getClickItem().setOnClickListener(this::onItemClick);
    }

    protected void onItemClick(View itemView) {
        if (getOnItemClickListener() == null) {
            return;
        }

        int position = getAdapterPosition();

        // A position of -1 means no adapter item backs this holder any more, so the click is
        // dropped.
        if (position > -1) {
            getOnItemClickListener().onItemClick(mData, position);
        }
    }

    public void bindData(T data) {
        mData = data;
    }

    protected View getClickItem() {
        return itemView;
    }

    protected T getData() {
        return mData;
    }

    protected OnItemClickListener<T> getOnItemClickListener() {
        return mOnItemClickListener;
    }
}
