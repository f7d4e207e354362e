package ru.zenrivia.base.ui;

/**
 * Click on a list item: the item's data and its adapter position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, int position);
}
