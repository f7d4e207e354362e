/*
 * Connects an order status holder's name text and card container to the views with matching ids in
 * the inflated row, and clears both fields on unbind. After unbind the binding drops its holder
 * reference, so a second call throws IllegalStateException instead of doing nothing.
 */
package ru.zenrivia.store.order.details.renderer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;

public class OrderStatusRendererView$OrderStatusHolder_ViewBinding implements Unbinder {
  private OrderStatusRendererView.OrderStatusHolder target;

  @UiThread
  public OrderStatusRendererView$OrderStatusHolder_ViewBinding(OrderStatusRendererView.OrderStatusHolder target,
      View source) {
    this.target = target;

    // Both ids must exist with these view types; otherwise the lookup throws an exception that
    // names the field.
    target.mOrderStatusName = Utils.findRequiredViewAsType(source, R.id.order_status_name, "field 'mOrderStatusName'", TextView.class);
    target.mOrderStatusContainer = Utils.findRequiredViewAsType(source, R.id.order_status_container, "field 'mOrderStatusContainer'", MaterialCardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderStatusRendererView.OrderStatusHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderStatusName = null;
    target.mOrderStatusContainer = null;
  }
}
