package ru.zenrivia.base.ui;

import android.view.View;

/**
 * Click on one of several views of a list item: the clicked view tells the callers which action
 * was asked for.
 */
public interface OnViewsClickListener<T> {
    void onItemClick(View view, T item, int position);
}
