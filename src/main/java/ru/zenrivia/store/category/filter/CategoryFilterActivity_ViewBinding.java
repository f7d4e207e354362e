/*
 * Connects CategoryFilterActivity to its layout. The constructor finds the subcategory list, the
 * filter list, the variants container and the progress bar, and stores them in the activity's
 * fields. It also wires the apply and reset buttons to the single onViewClicked handler, which has
 * to tell the two apart by the clicked view. unbind undoes this, then lets the base binding
 * release the shared views, and it may run only once.
 */
package ru.zenrivia.store.category.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class CategoryFilterActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private CategoryFilterActivity target;

  private View viewCategoryFilterApply;

  private View viewCategoryFilterReset;

  @UiThread
  public CategoryFilterActivity_ViewBinding(CategoryFilterActivity target) {
    // Uses the window's decor view as the search root, so the whole content hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryFilterActivity_ViewBinding(final CategoryFilterActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mSubcategoriesRecycler = Utils.findRequiredViewAsType(source, R.id.category_filter_subcategories, "field 'mSubcategoriesRecycler'", RecyclerView.class);
    target.mFiltersRecycler = Utils.findRequiredViewAsType(source, R.id.category_filter_list, "field 'mFiltersRecycler'", RecyclerView.class);
    target.mVariantsContainer = Utils.findRequiredViewAsType(source, R.id.category_filter_variants, "field 'mVariantsContainer'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.category_filter_progress, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.category_filter_apply, "method 'onViewClicked'");
    viewCategoryFilterApply = view;
    // Both buttons share onViewClicked. The debouncing listener drops a click that arrives before
    // the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_filter_reset, "method 'onViewClicked'");
    viewCategoryFilterReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CategoryFilterActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubcategoriesRecycler = null;
    target.mFiltersRecycler = null;
    target.mVariantsContainer = null;
    target.mProgressBar = null;

    viewCategoryFilterApply.setOnClickListener(null);
    viewCategoryFilterApply = null;
    viewCategoryFilterReset.setOnClickListener(null);
    viewCategoryFilterReset = null;

    super.unbind();
  }
}
