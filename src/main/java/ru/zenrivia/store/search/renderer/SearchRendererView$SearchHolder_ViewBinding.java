/*
 * Finds the search row's image and text views by id and stores them in the holder's fields. On
 * unbind it nulls both fields and its own target. A missing view or one of the wrong type makes
 * the lookup throw, and a second unbind throws IllegalStateException.
 */
package ru.zenrivia.store.search.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class SearchRendererView$SearchHolder_ViewBinding implements Unbinder {
  private SearchRendererView.SearchHolder target;

  public SearchRendererView$SearchHolder_ViewBinding(SearchRendererView.SearchHolder target,
      View source) {
    this.target = target;

    target.mSearchHolderImage = Utils.findRequiredViewAsType(source, R.id.search_holder_image, "field 'mSearchHolderImage'", ImageView.class);
    target.mSearchHolderText = Utils.findRequiredViewAsType(source, R.id.search_holder_text, "field 'mSearchHolderText'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchRendererView.SearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchHolderImage = null;
    target.mSearchHolderText = null;
  }
}
