/*
 * Binds MoreElementsActivity's sort, recycler and refresh views on top of the bindings made by the
 * base store activity binding, and sends taps on the sort label to onViewClicked. The superclass
 * constructor runs first, and unbind ends by calling the superclass unbind. The base fields are
 * therefore bound before this class's own fields and cleared after them.
 */
package ru.zenrivia.store.product.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class MoreElementsActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private MoreElementsActivity target;

  private View view7f090342;

  public MoreElementsActivity_ViewBinding(MoreElementsActivity target) {
    // Without an explicit root view, every lookup searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MoreElementsActivity_ViewBinding(final MoreElementsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mSortContainer = Utils.findRequiredViewAsType(source, R.id.more_element_sort_container, "field 'mSortContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.more_element_sort, "field 'mSortTextView' and method 'onViewClicked'");
    target.mSortTextView = Utils.castView(view, R.id.more_element_sort, "field 'mSortTextView'", TextView.class);
    view7f090342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView to match onViewClicked's parameter; the cast throws
        // an exception naming the method if the view has another type.
        target.onViewClicked(Utils.castParam(p0, "doClick", 0, "onViewClicked", 0, TextView.class));
      }
    });
    target.mMoreElementRecycler = Utils.findRequiredViewAsType(source, R.id.more_element_recycler, "field 'mMoreElementRecycler'", RecyclerView.class);
    target.mMoreElementRefresh = Utils.findRequiredViewAsType(source, R.id.more_element_refresh, "field 'mMoreElementRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MoreElementsActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortContainer = null;
    target.mSortTextView = null;
    target.mMoreElementRecycler = null;
    target.mMoreElementRefresh = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view7f090342.setOnClickListener(null);
    view7f090342 = null;

    super.unbind();
  }
}
