/*
 * Connects a cash receipt row holder's three view fields to the views with matching ids in an
 * inflated row, and clears them again on unbind. The constructor fills every field before the
 * holder's bindData can use it. unbind nulls the fields and drops the holder reference, so a
 * second unbind call throws IllegalStateException.
 */
package ru.zenrivia.store.order.details.renderer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class OrderCashReceiptRendererView$OrderCashReceiptRendererHolder_ViewBinding implements Unbinder {
  private OrderCashReceiptRendererView.OrderCashReceiptRendererHolder target;

  @UiThread
  public OrderCashReceiptRendererView$OrderCashReceiptRendererHolder_ViewBinding(OrderCashReceiptRendererView.OrderCashReceiptRendererHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the row layout must contain all three ids.
    target.mCheckRoot = Utils.findRequiredViewAsType(source, R.id.check_root, "field 'mCheckRoot'", RelativeLayout.class);
    target.mCheckName = Utils.findRequiredViewAsType(source, R.id.check_name, "field 'mCheckName'", TextView.class);
    target.mCheckDate = Utils.findRequiredViewAsType(source, R.id.check_date, "field 'mCheckDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCashReceiptRendererView.OrderCashReceiptRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckRoot = null;
    target.mCheckName = null;
    target.mCheckDate = null;
  }
}
