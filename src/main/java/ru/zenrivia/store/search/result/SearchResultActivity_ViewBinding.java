/*
 * Binds SearchResultActivity's layout views to its fields and click handlers, and releases them
 * again. The constructor first lets the base binding run, then looks up each required view in
 * source. A lookup fails if the view is missing or has the wrong type. The sort label,
 * catalogs_button and search_button get debouncing click listeners that call onViewClicked or
 * onEmptyContainerClicked. Those three views are kept in fields so unbind can detach their
 * listeners. unbind also nulls the activity's fields and can run only once.
 */
package ru.zenrivia.store.search.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class SearchResultActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private SearchResultActivity target;

  private View sortView;

  private View catalogsButtonView;

  private View searchButtonView;

  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // With no source given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultActivity_ViewBinding(final SearchResultActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCategoryRecycler = Utils.findRequiredViewAsType(source, R.id.search_result_recycler, "field 'mCategoryRecycler'", RecyclerView.class);
    target.mCategoryRefresh = Utils.findRequiredViewAsType(source, R.id.search_result_refresh, "field 'mCategoryRefresh'", SwipeRefreshLayout.class);
    target.mCategoriesRecycler = Utils.findRequiredViewAsType(source, R.id.search_result_subcategories_recycler, "field 'mCategoriesRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_result_sort, "field 'mSearchResultSort' and method 'onViewClicked'");
    target.mSearchResultSort = Utils.castView(view, R.id.search_result_sort, "field 'mSearchResultSort'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match the handler's parameter type.
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
      }
    });
    target.mSearchResultSortIcon = Utils.findRequiredViewAsType(source, R.id.search_result_filters_icon, "field 'mSearchResultSortIcon'", ImageView.class);
    target.mSubcategoriesContainer = Utils.findRequiredViewAsType(source, R.id.search_result_subcategories_container, "field 'mSubcategoriesContainer'", RelativeLayout.class);
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty_container, "field 'mEmptyContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.catalogs_button, "method 'onEmptyContainerClicked'");
    catalogsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // catalogs_button and search_button share onEmptyContainerClicked, which tells them apart
        // by view id.
        target.onEmptyContainerClicked(Utils.castParam(p0, "doClick", 0, "onEmptyContainerClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onEmptyContainerClicked'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyContainerClicked(Utils.castParam(p0, "doClick", 0, "onEmptyContainerClicked", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of acting on a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryRecycler = null;
    target.mCategoryRefresh = null;
    target.mCategoriesRecycler = null;
    target.mSearchResultSort = null;
    target.mSearchResultSortIcon = null;
    target.mSubcategoriesContainer = null;
    target.mEmptyContainer = null;

    sortView.setOnClickListener(null);
    sortView = null;
    catalogsButtonView.setOnClickListener(null);
    catalogsButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;

    // The base binding is released last, after this class's fields and listeners are cleared.
    super.unbind();
  }
}
