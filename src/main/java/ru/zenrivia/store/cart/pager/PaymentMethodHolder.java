/*
 * Runs the cart's payment-method radio group. It shows the "CardPost" method's name and block
 * marker, and keeps three image views selected in step with the checked radio. Choosing the
 * card-on-receipt radio when its method is disabled shows a PaymentDisableDialog and unchecks the
 * radio instead of reporting the choice. An enabled method is reported to the listener.
 * setAvailablePaymentMethods must run first to attach the method to the radio as its tag; until
 * then, choosing that radio reports nothing.
 */
package ru.zenrivia.store.cart.pager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.ViewCollections;

import java.util.List;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.cart.CartPaymentMethod;

public class PaymentMethodHolder implements CustomRadioGroup.OnCheckedChangeListener {
  @BindView(R.id.cart_payment_method_group)           CustomRadioGroup  mPaymentTypeGroup;
  @BindView(R.id.cart_upon_receipt)                   ImageView mCartUponReceipt;
  @BindView(R.id.cart_card_upon_receipt)              ImageView mCartCardOnline;
  @BindView(R.id.cart_google_pay)                     ImageView mCartGooglePay;
  @BindView(R.id.cart_card_upon_receipt_name)         TextView  mCardPostName;
  @BindView(R.id.cart_card_upon_receipt_block)        ImageView mCardPostBlock;
  @BindView(R.id.cart_online_card_upon_receipt_radio) RadioButton mCardPostRadio;

  private PaymentDisableDialog mDisableDialog;
  /**
   * Receives only enabled card-on-receipt choices.
   */
  private PaymentMethodHolder.CartPaymentMethodListener mCartPaymentMethodListener;

  public interface CartPaymentMethodListener {
    void onPaymentMethodChange(int paymentId, CartPaymentMethod selectedPaymentMethod);
  }

  public PaymentMethodHolder(View view, PaymentMethodHolder.CartPaymentMethodListener cartPaymentMethodListener, Activity thisActivity) {
    // The views are bound first because setupViews sets the listener on the bound group.
    ButterKnife.bind(this, view);
    setupViews();
    mCartPaymentMethodListener = cartPaymentMethodListener;
    // One dialog per holder is created here and reused for every show.
    mDisableDialog = PaymentDisableDialog.createDialog(thisActivity);
  }

  private void setupViews() {
    mPaymentTypeGroup.setOnCheckedChangeListener(this);
  }

  public void setAvailablePaymentMethods(List<CartPaymentMethod> paymentMethods) {
    if (paymentMethods != null) {
      // A single method disables the radio and shows the block marker. A list of three enables the
      // radio and hides the marker, unless CardPost's own state below changes that.
      ViewCollections.set(mCardPostRadio, ViewUtils.ENABLED, paymentMethods.size() != 1);
      ViewCollections.set(mCardPostBlock, ViewUtils.VISIBLE, paymentMethods.size() == 1);

      for (CartPaymentMethod paymentMethod : paymentMethods) {
        switch (paymentMethod.getType()) {
          case "CardPost":
            // The tag carries the method object that onCheckedChanged and onCheckedTap read back.
            mCardPostRadio.setTag(paymentMethod);
            // This overrides the size-based visibility above, so an enabled CardPost in a one-item
            // list hides the marker again.
            ViewCollections.set(mCardPostBlock, ViewUtils.VISIBLE, paymentMethod.isDisabled());
            mCardPostName.setText(paymentMethod.getName());
            break;
          // CardAtOnce is recognised but changes nothing. Other types fall through unhandled.
          case "CardAtOnce":
            break;
        }
      }
    }
  }

  @Override
  public void onCheckedChanged(CustomRadioGroup parent, int checkedId) {
    if (checkedId == R.id.cart_online_card_upon_receipt_radio) {
      CartPaymentMethod cartPaymentMethod = (CartPaymentMethod) mCardPostRadio.getTag();
      // A disabled method shows the dialog and unchecks the radio. The early return leaves the
      // image selection unchanged.
      if (cartPaymentMethod != null && cartPaymentMethod.isDisabled()) {
        mDisableDialog.setCartPaymentMethod(cartPaymentMethod);
        mDisableDialog.show();
        mCardPostRadio.setChecked(false);
        return;
      } else if (cartPaymentMethod != null) {
        mCartPaymentMethodListener.onPaymentMethodChange(cartPaymentMethod.getPaymentId(), cartPaymentMethod);
      }
    }

    CustomRadioGroup.OnCheckedChangeListener listener = mPaymentTypeGroup.getOnCheckedChangeListener();
    // The listener is detached while check runs, so the group does not call this method again, and
    // is then restored.
    mPaymentTypeGroup.setOnCheckedChangeListener(null);
    mPaymentTypeGroup.check(checkedId);
    mPaymentTypeGroup.setOnCheckedChangeListener(listener);
    // Only the image matching checkedId is selected. An id outside these three deselects all of
    // them.
    mCartUponReceipt.setSelected(checkedId == R.id.cart_upon_receipt_radio);
    mCartGooglePay.setSelected(checkedId == R.id.cart_google_pay_radio);
    mCartCardOnline.setSelected(checkedId == R.id.cart_online_card_upon_receipt_radio);
  }

  @Override
  public void onCheckedTap(int checkedId) {
    // Only a tap on the already-checked card-on-receipt radio whose method is disabled reopens the
    // dialog. Any other tap is ignored.
    if (checkedId == R.id.cart_online_card_upon_receipt_radio) {
      if (mCardPostRadio != null && mCardPostRadio.isChecked()) {
        CartPaymentMethod cartPaymentMethod = (CartPaymentMethod) mCardPostRadio.getTag();
        if (cartPaymentMethod != null && cartPaymentMethod.isDisabled()) {
          mDisableDialog.setCartPaymentMethod(cartPaymentMethod);
          mDisableDialog.show();
        }
      }
    }
  }
}
