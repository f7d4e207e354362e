/*
 * Connects PaymentDisableDialog's message, OK and close fields to views under a given root. Clicks
 * on OK, close and the root view all go to onDismissClicked through debouncing listeners. unbind
 * clears the fields and listeners and may be called only once.
 */
package ru.zenrivia.store.cart.pager;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class PaymentDisableDialog_ViewBinding implements Unbinder {
  private PaymentDisableDialog target;

  private View viewOk;
  private View viewClose;
  private View viewRoot;

  public PaymentDisableDialog_ViewBinding(PaymentDisableDialog target) {
    // With no root given, the dialog window's decor view is searched. createDialog instead passes
    // its inflated layout through ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public PaymentDisableDialog_ViewBinding(final PaymentDisableDialog target, View source) {
    this.target = target;

    target.mPaymentDisableMessage = Utils.findRequiredViewAsType(source, R.id.payment_disable_message, "field 'mPaymentDisableMessage'", TextView.class);
    // A required lookup throws if the id is absent, and the description string is used in the
    // error message.
    View viewOk1 = Utils.findRequiredView(source, R.id.payment_disable_ok, "field 'mPaymentDisableOk' and method 'onDismissClicked'");
    target.mPaymentDisableOk = Utils.castView(viewOk1, R.id.payment_disable_ok, "field 'mPaymentDisableOk'", Button.class);
    // The view is kept so that unbind can remove its listener.
    viewOk = viewOk1;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so a double tap does not run onDismissClicked twice.
    viewOk1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDismissClicked(p0);
      }
    });

    View viewClose1 = Utils.findRequiredView(source, R.id.payment_disable_close, "field 'mPaymentDisableClose' and method 'onDismissClicked'");
    target.mPaymentDisableClose = Utils.castView(viewClose1, R.id.payment_disable_close, "field 'mPaymentDisableClose'", ImageButton.class);
    viewClose = viewClose1;
    viewClose1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDismissClicked(p0);
      }
    });

    // The root view has no field and is bound only for its click.
    View viewRoot1 = Utils.findRequiredView(source, R.id.payment_disable_root, "method 'onDismissClicked'");
    viewRoot = viewRoot1;
    viewRoot1.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDismissClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentDisableDialog target = this.target;
    // The target is cleared before anything else, so a second unbind fails at once instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaymentDisableMessage = null;
    target.mPaymentDisableOk = null;
    target.mPaymentDisableClose = null;

    // Removing the listeners stops the views from calling back into the dialog once it is unbound.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}
