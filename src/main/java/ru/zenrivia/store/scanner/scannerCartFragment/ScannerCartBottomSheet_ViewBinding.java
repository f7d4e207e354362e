/*
 * Binds the cart bottom sheet's views: the constructor looks up each view in the source hierarchy
 * by resource id, casts it and stores it in a field of the ScannerCartBottomSheet target, and
 * attaches click listeners that forward to the target's goToPayment and onViewClick. unbind
 * reverses this by nulling those fields and detaching the listeners. It may run only once per
 * binding, because the cleared target reference makes a second call throw.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ScannerCartBottomSheet_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private ScannerCartBottomSheet target;

  /**
   * Holds the payment button so unbind can detach its click listener.
   */
  private View view7f09056a;

  /**
   * Holds the auth button for the same reason.
   */
  private View view7f090568;

  /**
   * Holds the pay-card view, which has a listener but no field on the target, so this is the only
   * reference unbind can reach.
   */
  private View view7f09056b;

  public ScannerCartBottomSheet_ViewBinding(final ScannerCartBottomSheet target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception carrying the quoted description if the id is missing or
    // the view has another type, so a layout mismatch surfaces at bind time rather than as a later
    // null field.
    target.mCountProducts = Utils.findRequiredViewAsType(source, R.id.cart_products_count, "field 'mCountProducts'", TextView.class);
    target.mWeightProducts = Utils.findRequiredViewAsType(source, R.id.cart_products_weight, "field 'mWeightProducts'", TextView.class);
    target.mCleanCartButton = Utils.findRequiredViewAsType(source, R.id.cart_products_remove_all, "field 'mCleanCartButton'", ImageView.class);
    target.mProductsRecycler = Utils.findRequiredViewAsType(source, R.id.cart_products_recycler, "field 'mProductsRecycler'", RecyclerView.class);
    target.mProductListContainer = Utils.findRequiredViewAsType(source, R.id.scanner_cart_products_list, "field 'mProductListContainer'", RelativeLayout.class);
    target.mCartPurchaseContainer = Utils.findRequiredViewAsType(source, R.id.cart_purchase_container, "field 'mCartPurchaseContainer'", RelativeLayout.class);
    target.mCartPurchase = Utils.findRequiredViewAsType(source, R.id.scanner_cart_purchase, "field 'mCartPurchase'", RecyclerView.class);
    // Looked up untyped first because the same view is needed both as the Button field and as the
    // holder of the click listener.
    view = Utils.findRequiredView(source, R.id.scanner_cart_go_to_payment, "field 'mGoToPaymentButton' and method 'goToPayment'");
    target.mGoToPaymentButton = Utils.castView(view, R.id.scanner_cart_go_to_payment, "field 'mGoToPaymentButton'", Button.class);
    view7f09056a = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls goToPayment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPayment();
      }
    });
    target.mPriseQrImageView = Utils.findRequiredViewAsType(source, R.id.scanner_cart_price_qr, "field 'mPriseQrImageView'", ImageView.class);
    target.mBankCardRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card, "field 'mBankCardRecycler'", RecyclerView.class);
    target.mCartEmpty = Utils.findRequiredViewAsType(source, R.id.cart_is_empty_container, "field 'mCartEmpty'", ViewGroup.class);
    target.mBankCardContainer = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card_root, "field 'mBankCardContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.scanner_cart_auth, "field 'mAuth' and method 'onViewClick'");
    target.mAuth = Utils.castView(view, R.id.scanner_cart_auth, "field 'mAuth'", Button.class);
    view7f090568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The auth button and the pay-card view share onViewClick; passing the clicked view lets
        // the target tell them apart.
        target.onViewClick(p0);
      }
    });
    target.mChoiceCardLabel = Utils.findRequiredViewAsType(source, R.id.cart_pickup_choice_cart_label, "field 'mChoiceCardLabel'", TextView.class);
    target.mOrderProgress = Utils.findRequiredViewAsType(source, R.id.scan_progress_order, "field 'mOrderProgress'", ProgressBar.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.scanner_cart_root, "field 'mRoot'", ViewGroup.class);
    target.mBonusGroup = Utils.findRequiredViewAsType(source, R.id.shopping_cart_loyalty_bonus_container, "field 'mBonusGroup'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.scanner_cart_pay_card, "method 'onViewClick'");
    view7f09056b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The price QR view appears here and also as mPriseQrImageView, so the list entry and that
    // field refer to the same view object.
    target.mPaymentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.scanner_cart_scan_code_text, "field 'mPaymentViews'"),
        Utils.findRequiredView(source, R.id.scanner_cart_price_qr, "field 'mPaymentViews'"),
        Utils.findRequiredView(source, R.id.scanner_cart_buttons_container, "field 'mPaymentViews'"));
  }

  @Override
  public void unbind() {
    ScannerCartBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails at the check above.
    this.target = null;

    target.mCountProducts = null;
    target.mWeightProducts = null;
    target.mCleanCartButton = null;
    target.mProductsRecycler = null;
    target.mProductListContainer = null;
    target.mCartPurchaseContainer = null;
    target.mCartPurchase = null;
    target.mGoToPaymentButton = null;
    target.mPriseQrImageView = null;
    target.mBankCardRecycler = null;
    target.mCartEmpty = null;
    target.mBankCardContainer = null;
    target.mAuth = null;
    target.mChoiceCardLabel = null;
    target.mOrderProgress = null;
    target.mRoot = null;
    target.mBonusGroup = null;
    target.mPaymentViews = null;

    // Detaching the listeners drops the anonymous listeners' reference to the target, which would
    // otherwise stay reachable from the views.
    view7f09056a.setOnClickListener(null);
    view7f09056a = null;
    view7f090568.setOnClickListener(null);
    view7f090568 = null;
    view7f09056b.setOnClickListener(null);
    view7f09056b = null;
  }
}
