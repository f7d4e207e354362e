/*
 * Connects the delivery-shipment cart fragment to its inflated layout. The constructor looks up
 * each required view in source and stores it in a field of target. It attaches listeners that
 * forward clicks, the phone field's editor actions and its text changes to methods on target. Each
 * view that gets a listener is also kept in a field of this object, because unbind still needs it
 * after target's fields are nulled. The constructor runs once per binding and unbind may follow
 * once, nulling the fields set here and detaching each listener added here.
 */
package ru.zenrivia.store.cart.pager;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vipulasri.ticketview.TicketView;
import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;

/**
 * Implements butterknife's Unbinder, so the owner releases these bindings by calling unbind rather
 * than clearing fields itself.
 */
public class DeliveryShipmentFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  private DeliveryShipmentFragment target;

  /**
   * Each view<id> field keeps a view that received a listener, so unbind can detach that listener
   * even though target no longer holds the view.
   */
  private View view7f090146;

  private View view7f090123;

  private View view7f0905c2;

  private View view7f0905c0;

  /**
   * The same watcher instance must be passed to removeTextChangedListener in unbind, because a
   * newly created watcher would not match the registered one and would leave it attached.
   */
  private TextWatcher view7f0905d0TextWatcher;

  private View view7f0905d0;

  private View view7f090165;

  private View view7f090162;

  private View view7f090150;

  private View view7f090140;

  public DeliveryShipmentFragment_ViewBinding(final DeliveryShipmentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception that quotes this description when the id is
    // missing from source or the view has another type, so a layout change shows up at bind time
    // rather than later as a null field.
    target.mCartNested = Utils.findRequiredViewAsType(source, R.id.cart_nested, "field 'mCartNested'", NestedScrollView.class);
    // The view is fetched untyped first because the same reference both fills the field (after
    // castView) and is kept in view7f090146 for listener cleanup.
    view = Utils.findRequiredView(source, R.id.cart_pickup_make_order, "field 'mCartPickupMakeOrder' and method 'onViewClicked'");
    target.mCartPickupMakeOrder = Utils.castView(view, R.id.cart_pickup_make_order, "field 'mCartPickupMakeOrder'", Button.class);
    view7f090146 = view;
    // butterknife's DebouncingOnClickListener drops a repeat click that arrives before clicking is
    // re-enabled, so a quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Several views route to this one onViewClicked, so target must tell them apart by the
        // view passed as p0.
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.cart_pickup_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mDatePickerRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_picker, "field 'mDatePickerRecycler'", RecyclerView.class);
    target.mMonthName = Utils.findRequiredViewAsType(source, R.id.cart_pickup_month_name, "field 'mMonthName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_delivery_address_text, "field 'mAddressText' and method 'onViewClicked'");
    target.mAddressText = Utils.castView(view, R.id.cart_delivery_address_text, "field 'mAddressText'", TextView.class);
    view7f090123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTimePickerRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_time_picker, "field 'mTimePickerRecycler'", RecyclerView.class);
    target.mChoiceCartLabel = Utils.findRequiredViewAsType(source, R.id.cart_pickup_choice_cart_label, "field 'mChoiceCartLabel'", TextView.class);
    target.mBankCardRoot = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card_root, "field 'mBankCardRoot'", RelativeLayout.class);
    target.mBankCardRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card, "field 'mBankCardRecycler'", RecyclerView.class);
    target.mDeliveryAddressesRecycler = Utils.findRequiredViewAsType(source, R.id.cart_delivery_addresses, "field 'mDeliveryAddressesRecycler'", RecyclerView.class);
    target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.shopping_cart_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);
    target.mDeliveryAddressNotSupported = Utils.findRequiredViewAsType(source, R.id.cart_delivery_address_not_supported, "field 'mDeliveryAddressNotSupported'", TextView.class);
    target.mCartMoreInWarehouse = Utils.findRequiredViewAsType(source, R.id.cart_more_in_warehouse, "field 'mCartMoreInWarehouse'", TextView.class);
    target.mForgotProductsRecycler = Utils.findRequiredViewAsType(source, R.id.shopping_cart_forgot_products, "field 'mForgotProductsRecycler'", RecyclerView.class);
    target.mForgotProductsContainer = Utils.findRequiredViewAsType(source, R.id.shopping_cart_forgot_products_container, "field 'mForgotProductsContainer'", RelativeLayout.class);
    target.mMap = Utils.findRequiredViewAsType(source, R.id.cart_map, "field 'mMap'", MapView.class);
    target.mPaymentTypeGroup = Utils.findRequiredViewAsType(source, R.id.cart_payment_method_group, "field 'mPaymentTypeGroup'", CustomRadioGroup.class);
    target.mCartUponReceipt = Utils.findRequiredViewAsType(source, R.id.cart_upon_receipt, "field 'mCartUponReceipt'", ImageView.class);
    target.mCartCardOnline = Utils.findRequiredViewAsType(source, R.id.cart_card_upon_receipt, "field 'mCartCardOnline'", ImageView.class);
    target.mCartGooglePay = Utils.findRequiredViewAsType(source, R.id.cart_google_pay, "field 'mCartGooglePay'", ImageView.class);
    target.mTimeContainer = Utils.findRequiredViewAsType(source, R.id.cart_time_root, "field 'mTimeContainer'", ViewGroup.class);
    target.mPaymentMethodContainer = Utils.findRequiredViewAsType(source, R.id.cart_pickup_payment_method_root, "field 'mPaymentMethodContainer'", ViewGroup.class);
    // mBankCheck is stored as a plain View with no cast, so any view type under this id satisfies
    // the binding.
    target.mBankCheck = Utils.findRequiredView(source, R.id.shopping_cart_image_bank_check, "field 'mBankCheck'");
    // The auto-pay root and its checkbox below report to different target methods,
    // onAutoPayRootClick and onClick.
    view = Utils.findRequiredView(source, R.id.shopping_cart_autopay_root, "field 'mAutoPay' and method 'onAutoPayRootClick'");
    target.mAutoPay = Utils.castView(view, R.id.shopping_cart_autopay_root, "field 'mAutoPay'", ViewGroup.class);
    view7f0905c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAutoPayRootClick(p0);
      }
    });
    target.mAutoPayImage = Utils.findRequiredViewAsType(source, R.id.shopping_cart_autopay_image, "field 'mAutoPayImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.shopping_cart_autopay, "field 'mAutoPayCheck' and method 'onClick'");
    target.mAutoPayCheck = Utils.castView(view, R.id.shopping_cart_autopay, "field 'mAutoPayCheck'", CheckBox.class);
    view7f0905c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mComment = Utils.findRequiredViewAsType(source, R.id.shopping_cart_comment, "field 'mComment'", EditText.class);
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.shopping_cart_country_code, "field 'mCountryCode'", TextView.class);
    // The phone field is the only view here with an editor-action listener and a text watcher;
    // both forward to target, and neither is a click listener.
    view = Utils.findRequiredView(source, R.id.shopping_cart_phone_number, "field 'mContactPhone', method 'onEditorAction', and method 'onTextChanged'");
    target.mContactPhone = Utils.castView(view, R.id.shopping_cart_phone_number, "field 'mContactPhone'", EditText.class);
    view7f0905d0 = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The boolean from target is returned unchanged, so target decides whether the editor
        // action is consumed.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    // Only onTextChanged is forwarded; beforeTextChanged and afterTextChanged are left empty.
    view7f0905d0TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0905d0TextWatcher);
    target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticketView, "field 'mTicketView'", TicketView.class);
    target.mUsedTicketView = Utils.findRequiredViewAsType(source, R.id.ticketViewUsed, "field 'mUsedTicketView'", TicketView.class);
    target.mPromoLabel3 = Utils.findRequiredViewAsType(source, R.id.cart_promo_label3, "field 'mPromoLabel3'", TextView.class);
    target.mPromousePromocode = Utils.findRequiredViewAsType(source, R.id.cart_promo_use_promocode, "field 'mPromousePromocode'", TextView.class);
    target.mPromoUseDescription = Utils.findRequiredViewAsType(source, R.id.cart_promo_use_description, "field 'mPromoUseDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_promo_current, "field 'mPromoCurrentCode' and method 'onViewClicked'");
    target.mPromoCurrentCode = Utils.castView(view, R.id.cart_promo_current, "field 'mPromoCurrentCode'", TextView.class);
    view7f090165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_promo_cancel, "field 'mPromoCancel' and method 'onViewClicked'");
    target.mPromoCancel = Utils.castView(view, R.id.cart_promo_cancel, "field 'mPromoCancel'", Button.class);
    view7f090162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_pickup_promo_container1, "field 'mPromoContainer' and method 'onViewClicked'");
    target.mPromoContainer = Utils.castView(view, R.id.cart_pickup_promo_container1, "field 'mPromoContainer'", ViewGroup.class);
    view7f090150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPromoCancelProgress = Utils.findRequiredViewAsType(source, R.id.cart_promo_cancel_progress, "field 'mPromoCancelProgress'", ProgressBar.class);
    target.mPromoCancelRoot = Utils.findRequiredViewAsType(source, R.id.cart_promo_cancel_root, "field 'mPromoCancelRoot'", ViewGroup.class);
    target.mBonusGroup = Utils.findRequiredViewAsType(source, R.id.shopping_cart_loyalty_bonus_container, "field 'mBonusGroup'", RelativeLayout.class);
    // The calendar view gets a click listener but no field on target, so view7f090140 is the only
    // reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.cart_pickup_calendar, "method 'onViewClicked'");
    view7f090140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of unbind clear the
    // fragment's fields while later calls see null and throw.
    DeliveryShipmentFragment target = this.target;
    // A second unbind fails with IllegalStateException instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is being released.
    target.mCartNested = null;
    target.mCartPickupMakeOrder = null;
    target.mProgressBar = null;
    target.mDatePickerRecycler = null;
    target.mMonthName = null;
    target.mAddressText = null;
    target.mTimePickerRecycler = null;
    target.mChoiceCartLabel = null;
    target.mBankCardRoot = null;
    target.mBankCardRecycler = null;
    target.mDeliveryAddressesRecycler = null;
    target.mShoppingCartPurchase = null;
    target.mDeliveryAddressNotSupported = null;
    target.mCartMoreInWarehouse = null;
    target.mForgotProductsRecycler = null;
    target.mForgotProductsContainer = null;
    target.mMap = null;
    target.mPaymentTypeGroup = null;
    target.mCartUponReceipt = null;
    target.mCartCardOnline = null;
    target.mCartGooglePay = null;
    target.mTimeContainer = null;
    target.mPaymentMethodContainer = null;
    target.mBankCheck = null;
    target.mAutoPay = null;
    target.mAutoPayImage = null;
    target.mAutoPayCheck = null;
    target.mComment = null;
    target.mCountryCode = null;
    target.mContactPhone = null;
    target.mTicketView = null;
    target.mUsedTicketView = null;
    target.mPromoLabel3 = null;
    target.mPromousePromocode = null;
    target.mPromoUseDescription = null;
    target.mPromoCurrentCode = null;
    target.mPromoCancel = null;
    target.mPromoContainer = null;
    target.mPromoCancelProgress = null;
    target.mPromoCancelRoot = null;
    target.mBonusGroup = null;

    // The anonymous listeners capture target, so detaching them removes the views' route back to
    // the fragment; each view field is nulled right after its listener is removed.
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f090123.setOnClickListener(null);
    view7f090123 = null;
    view7f0905c2.setOnClickListener(null);
    view7f0905c2 = null;
    view7f0905c0.setOnClickListener(null);
    view7f0905c0 = null;
    ((TextView) view7f0905d0).setOnEditorActionListener(null);
    ((TextView) view7f0905d0).removeTextChangedListener(view7f0905d0TextWatcher);
    // The watcher is dropped only after it has been removed from the phone field.
    view7f0905d0TextWatcher = null;
    view7f0905d0 = null;
    view7f090165.setOnClickListener(null);
    view7f090165 = null;
    view7f090162.setOnClickListener(null);
    view7f090162 = null;
    view7f090150.setOnClickListener(null);
    view7f090150 = null;
    view7f090140.setOnClickListener(null);
    view7f090140 = null;
  }
}
