/*
 * Attaches the views of one order row to an OrderRendererHolder and detaches them again later. The
 * constructor looks up each view by id in the row view and casts it to the field's type. unbind
 * sets every field to null so the holder no longer references the views, and it may run only once.
 */
package ru.zenrivia.store.order.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.store.R;

public class OrderRendererView$OrderRendererHolder_ViewBinding implements Unbinder {
  private OrderRendererView.OrderRendererHolder target;

  public OrderRendererView$OrderRendererHolder_ViewBinding(OrderRendererView.OrderRendererHolder target,
      View source) {
    this.target = target;

    // The root card, status container, unread badge and day label are looked up as optional and
    // stay null when the layout lacks them, matching the holder's @Nullable fields. The other
    // views are required, and a missing one fails with an exception that names the field.
    target.mOrderRoot = Utils.findOptionalViewAsType(source, R.id.order_root, "field 'mOrderRoot'", MaterialCardView.class);
    target.mOrderStatusRoot = Utils.findOptionalViewAsType(source, R.id.order_status_root, "field 'mOrderStatusRoot'", ViewGroup.class);
    target.mOrderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'mOrderId'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'mOrderTotal'", TextView.class);
    target.mOrderAmount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'mOrderAmount'", TextView.class);
    target.mOrderTypeAndDay = Utils.findRequiredViewAsType(source, R.id.order_type_day, "field 'mOrderTypeAndDay'", TextView.class);
    target.mOrderUnreadMessage = Utils.findOptionalViewAsType(source, R.id.order_unread_message, "field 'mOrderUnreadMessage'", TextView.class);
    target.mOrderDay = Utils.findOptionalViewAsType(source, R.id.order_day, "field 'mOrderDay'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderRendererView.OrderRendererHolder target = this.target;
    // A second call to unbind throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRoot = null;
    target.mOrderStatusRoot = null;
    target.mOrderId = null;
    target.mOrderTime = null;
    target.mOrderStatus = null;
    target.mOrderTotal = null;
    target.mOrderAmount = null;
    target.mOrderTypeAndDay = null;
    target.mOrderUnreadMessage = null;
    target.mOrderDay = null;
  }
}
