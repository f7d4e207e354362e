/*
 * Binds the search history header holder's clear button to the view with id search_clear_history,
 * and on unbind releases both the holder and that field. Butter Knife's findRequiredViewAsType
 * throws if that view is missing or is not an ImageButton, so the constructor fails instead of
 * leaving a null field.
 */
package ru.zenrivia.store.search.renderer;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class SearchHistoryHeaderRendererView$SearchHistoryHeaderRendererHolder_ViewBinding implements Unbinder {
  private SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererHolder target;

  public SearchHistoryHeaderRendererView$SearchHistoryHeaderRendererHolder_ViewBinding(
      SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererHolder target, View source) {
    this.target = target;

    target.mClearButton = Utils.findRequiredViewAsType(source, R.id.search_clear_history, "field 'mClearButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererHolder target = this.target;
    // Unbind nulls target the first time, so any second call throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearButton = null;
  }
}
