/*
 * Attaches SearchActivity's six view fields to views from the layout after the base class has
 * bound its own. unbind clears them in reverse order: this class's fields first, then the base
 * class's.
 */
package ru.zenrivia.store.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: an id missing from the layout, or a view of another type, makes
    // binding fail.
    target.mSearchResultRecycler = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'mSearchResultRecycler'", RecyclerView.class);
    target.mSearchProductRecycler = Utils.findRequiredViewAsType(source, R.id.search_product, "field 'mSearchProductRecycler'", RecyclerView.class);
    target.mSearchProductResult = Utils.findRequiredViewAsType(source, R.id.search_product_result, "field 'mSearchProductResult'", ConstraintLayout.class);
    target.mSearchProductProgress = Utils.findRequiredViewAsType(source, R.id.search_product_progress, "field 'mSearchProductProgress'", ProgressBar.class);
    target.mCategoryRecycler = Utils.findRequiredViewAsType(source, R.id.search_categories_recycler, "field 'mCategoryRecycler'", RecyclerView.class);
    target.mCategoryContainer = Utils.findRequiredViewAsType(source, R.id.search_categories_container, "field 'mCategoryContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mSearchResultRecycler = null;
    target.mSearchProductRecycler = null;
    target.mSearchProductResult = null;
    target.mSearchProductProgress = null;
    target.mCategoryRecycler = null;
    target.mCategoryContainer = null;

    super.unbind();
  }
}
