package ru.zenrivia.base.ui;

/**
 * Long click on a list item. The method keeps the name onItemClick, as its callers use it.
 */
public interface OnItemLongClickListener<T> {
    void onItemClick(T item, int position);
}
