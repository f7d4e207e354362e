/*
 * Connects CategoryActivity to its layout: it finds six views by id, stores them in the activity's
 * fields, and routes clicks on the sort and filter buttons to onViewClicked. The base binding
 * handles the views of the bottom navigation screen first. The two clickable views are also kept
 * here, so unbind can remove their listeners after clearing the activity's fields.
 */
package ru.zenrivia.store.category;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;

public class CategoryActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {
  private CategoryActivity target;

  private View categorySortView;

  private View categoryFiltersView;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(final CategoryActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or the view has the wrong
    // type, so a layout mismatch fails at bind time and not later with a null field.
    target.mCategoryRecycler = Utils.findRequiredViewAsType(source, R.id.category_recycler, "field 'mCategoryRecycler'", RecyclerView.class);
    target.mCategoryRefresh = Utils.findRequiredViewAsType(source, R.id.category_refresh, "field 'mCategoryRefresh'", SwipeRefreshLayout.class);
    target.mCategorySubcategoriesRecycler = Utils.findRequiredViewAsType(source, R.id.category_subcategories_recycler, "field 'mCategorySubcategoriesRecycler'", RecyclerView.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.category_collapsing, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.category_sort, "field 'mCategorySort' and method 'onViewClicked'");
    target.mCategorySort = Utils.castView(view, R.id.category_sort, "field 'mCategorySort'", TextView.class);
    categorySortView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, and casts the clicked view to TextView for onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.category_filters, "field 'mCategoryFilters' and method 'onViewClicked'");
    target.mCategoryFilters = Utils.castView(view, R.id.category_filters, "field 'mCategoryFilters'", TextView.class);
    categoryFiltersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
      }
    });
  }

  @Override
  public void unbind() {
    CategoryActivity target = this.target;
    // Unbinding twice throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryRecycler = null;
    target.mCategoryRefresh = null;
    target.mCategorySubcategoriesRecycler = null;
    target.mCollapsingToolbarLayout = null;
    target.mCategorySort = null;
    target.mCategoryFilters = null;

    // Listeners are removed from the kept views so the views no longer point back to the activity.
    categorySortView.setOnClickListener(null);
    categorySortView = null;
    categoryFiltersView.setOnClickListener(null);
    categoryFiltersView = null;

    // The base binding is cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
