/*
 * Fills PaymentMethodHolder's seven view fields from a root view and clears them on unbind. It
 * attaches no click listeners, because the holder sets its own radio group listener in setupViews.
 * unbind may be called only once; a second call throws.
 */
package ru.zenrivia.store.cart.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;

public class PaymentMethodHolder_ViewBinding implements Unbinder {
  private PaymentMethodHolder target;

  /**
   * PaymentMethodHolder's constructor reaches this through ButterKnife.bind with the view it was
   * given. Each lookup throws if the id is missing or the view has another type.
   */
  public PaymentMethodHolder_ViewBinding(PaymentMethodHolder target, View source) {
    this.target = target;

    target.mPaymentTypeGroup = Utils.findRequiredViewAsType(source, R.id.cart_payment_method_group, "field 'mPaymentTypeGroup'", CustomRadioGroup.class);
    target.mCartUponReceipt = Utils.findRequiredViewAsType(source, R.id.cart_upon_receipt, "field 'mCartUponReceipt'", ImageView.class);
    target.mCartCardOnline = Utils.findRequiredViewAsType(source, R.id.cart_card_upon_receipt, "field 'mCartCardOnline'", ImageView.class);
    target.mCartGooglePay = Utils.findRequiredViewAsType(source, R.id.cart_google_pay, "field 'mCartGooglePay'", ImageView.class);
    target.mCardPostName = Utils.findRequiredViewAsType(source, R.id.cart_card_upon_receipt_name, "field 'mCardPostName'", TextView.class);
    target.mCardPostBlock = Utils.findRequiredViewAsType(source, R.id.cart_card_upon_receipt_block, "field 'mCardPostBlock'", ImageView.class);
    target.mCardPostRadio = Utils.findRequiredViewAsType(source, R.id.cart_online_card_upon_receipt_radio, "field 'mCardPostRadio'", RadioButton.class);
  }

  @Override
  public void unbind() {
    PaymentMethodHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind fails immediately.
    this.target = null;

    // After unbind all the holder's view fields are null, so its methods that read them must not
    // run.
    target.mPaymentTypeGroup = null;
    target.mCartUponReceipt = null;
    target.mCartCardOnline = null;
    target.mCartGooglePay = null;
    target.mCardPostName = null;
    target.mCardPostBlock = null;
    target.mCardPostRadio = null;
  }
}
