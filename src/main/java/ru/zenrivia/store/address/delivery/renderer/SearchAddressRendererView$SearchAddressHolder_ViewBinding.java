/*
 * Binds the holder's title and subtitle TextViews from its item view, failing at construction if
 * either id is missing or is not a TextView, and clears both references again on unbind.
 */
package ru.zenrivia.store.address.delivery.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchAddressRendererView$SearchAddressHolder_ViewBinding implements Unbinder {
  private SearchAddressRendererView.SearchAddressHolder target;

  public SearchAddressRendererView$SearchAddressHolder_ViewBinding(SearchAddressRendererView.SearchAddressHolder target,
      View source) {
    this.target = target;

    // Both rows are the framework ids of the two-line dropdown layout.
    target.mTitle = Utils.findRequiredViewAsType(source, android.R.id.text1, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, android.R.id.text2, "field 'mSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAddressRendererView.SearchAddressHolder target = this.target;
    // A second unbind throws, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubtitle = null;
  }
}
