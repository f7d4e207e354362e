/*
 * Binds the catalog screen's views on top of the bottom-navigation bindings: it fills the tab
 * layout and pager fields and routes clicks on the search title to onClickSearch through a
 * debouncing listener. unbind clears these fields, detaches the click listener, and only then lets
 * the parent release its own bindings.
 */
package ru.zenrivia.store.catalog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.zenrivia.base.ui.CustomViewPager;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;

public class CatalogActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {
  private CatalogActivity target;

  private View mTitleSearchView;

  public CatalogActivity_ViewBinding(CatalogActivity target) {
    // Without an explicit view, all lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CatalogActivity_ViewBinding(final CatalogActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCatalogTabs = Utils.findRequiredViewAsType(source, R.id.catalog_tabs, "field 'mCatalogTabs'", TabLayout.class);
    target.mCatalogPager = Utils.findRequiredViewAsType(source, R.id.catalog_pager, "field 'mCatalogPager'", CustomViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_search_view, "method 'onClickSearch'");
    // Kept so that unbind can remove the click listener set below.
    mTitleSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    CatalogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCatalogTabs = null;
    target.mCatalogPager = null;

    mTitleSearchView.setOnClickListener(null);
    mTitleSearchView = null;

    super.unbind();
  }
}
