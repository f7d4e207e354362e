/*
 * Binds the activity's product RecyclerView by id after the base store activity has made its own
 * bindings. The one-argument constructor uses the window's decor view as the root. unbind clears
 * this class's field first and then calls the base unbind. A second call throws
 * IllegalStateException, because target is already null.
 */
package ru.zenrivia.store.search.result;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ScannerSearchResultActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private ScannerSearchResultActivity target;

  public ScannerSearchResultActivity_ViewBinding(ScannerSearchResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScannerSearchResultActivity_ViewBinding(ScannerSearchResultActivity target,
                                                 View source) {
    // The base bindings run first, so the base class's views are set before the recycler lookup.
    super(target, source);

    this.target = target;

    target.mProductsRecycler = Utils.findRequiredViewAsType(source, R.id.scanner_search_result_recycler, "field 'mProductsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScannerSearchResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductsRecycler = null;

    super.unbind();
  }
}
