/*
 * Wires CategoriesFragment's four view fields to views in the inflated layout and releases them
 * again: the constructor binds them, and unbind clears them.
 */
package ru.zenrivia.store.catalog.categories;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class CategoriesFragment_ViewBinding implements Unbinder {
  private CategoriesFragment target;

  @UiThread
  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, naming
    // the field in its message.
    target.mCatalogRecycler = Utils.findRequiredViewAsType(source, R.id.catalog_recycler, "field 'mCatalogRecycler'", RecyclerView.class);
    target.mCatalogBannersRecycler = Utils.findRequiredViewAsType(source, R.id.catalog_banners_recycler, "field 'mCatalogBannersRecycler'", RecyclerView.class);
    target.mCatalogRefresh = Utils.findRequiredViewAsType(source, R.id.catalog_refresh, "field 'mCatalogRefresh'", SwipeRefreshLayout.class);
    target.mCatalogBannersIndicator = Utils.findRequiredViewAsType(source, R.id.catalog_banners_indicator, "field 'mCatalogBannersIndicator'", ScrollingPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment target = this.target;
    // A second unbind throws because the first one nulls target. After unbind the fragment's view
    // fields are null, which CategoriesFragment.stopScroll checks for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCatalogRecycler = null;
    target.mCatalogBannersRecycler = null;
    target.mCatalogRefresh = null;
    target.mCatalogBannersIndicator = null;
  }
}
