/*
 * Binds the receipt screen's three views into the activity's fields and clears them again on
 * unbind. The single-argument constructor looks the views up under the window's decor view. unbind
 * nulls the fields and then hands off to the base binding.
 */
package ru.zenrivia.store.order.details.receipt;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class OrderCashReceiptActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private OrderCashReceiptActivity target;

  public OrderCashReceiptActivity_ViewBinding(OrderCashReceiptActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the activity's
    // whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public OrderCashReceiptActivity_ViewBinding(OrderCashReceiptActivity target, View source) {
    super(target, source);

    this.target = target;

    // If a view is missing or has the wrong type, this throws. The quoted field name appears in
    // that error message.
    target.mReceiptWebView = Utils.findRequiredViewAsType(source, R.id.receipt_web_view, "field 'mReceiptWebView'", WebView.class);
    target.mReceiptProgress = Utils.findRequiredViewAsType(source, R.id.receipt_progress, "field 'mReceiptProgress'", ProgressBar.class);
    target.mNoInfo = Utils.findRequiredViewAsType(source, R.id.order_receipt_no_info, "field 'mNoInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderCashReceiptActivity target = this.target;
    // A second call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views, while the activity
    // instance itself may live on.
    target.mReceiptWebView = null;
    target.mReceiptProgress = null;
    target.mNoInfo = null;

    super.unbind();
  }
}
