/*
 * Fills three view fields of the orders activity from a root view and clears them again on unbind.
 * The base class binds its own views first, so this must run after the content view is set. Each
 * lookup throws when its id is missing or has the wrong type.
 */
package ru.zenrivia.store.order;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

/**
 * Adds the list, refresh and empty-text bindings on top of the base activity's bindings.
 */
public class OrdersActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private OrdersActivity target;

  public OrdersActivity_ViewBinding(OrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrdersActivity_ViewBinding(OrdersActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.orders_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mOrdersRecycler = Utils.findRequiredViewAsType(source, R.id.orders_recycler, "field 'mOrdersRecycler'", RecyclerView.class);
    target.mOrdersEmpty = Utils.findRequiredViewAsType(source, R.id.orders_empty, "field 'mOrdersEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    OrdersActivity target = this.target;
    // The target field doubles as the "still bound" flag, so a second unbind fails here instead of
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mOrdersRecycler = null;
    target.mOrdersEmpty = null;

    // This class's fields are cleared before the base releases its own, the reverse of the binding
    // order.
    super.unbind();
  }
}
