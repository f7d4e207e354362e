/*
 * Looks up the order-details screen's views by resource id, stores them in the activity's fields
 * and attaches click listeners, then undoes all of that in unbind. The constructor runs the base
 * binding first, then fills single-view fields, lists of views and listeners in one pass. A
 * missing id or a view of the wrong type stops the constructor with an exception from
 * ButterKnife's Utils. Each view that gets a listener is also kept in a private field so that
 * unbind can detach it. unbind must run at most once per binding; it clears this class's state
 * before handing over to the base class.
 */
package ru.zenrivia.store.order.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.card.MaterialCardView;
import com.yandex.mapkit.mapview.MapView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

/**
 * Extends the base activity binding, so super binds the base fields before these and releases them
 * after these.
 */
public class OrderDetailsActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  /**
   * The activity being filled in. unbind sets it to null, which is also how a second unbind call
   * is detected.
   */
  private OrderDetailsActivity target;

  /**
   * Views that received a click listener in the constructor. Each is held here only so that unbind
   * can remove its listener and drop the reference.
   */
  private View view7f09038d;

  private View view7f090393;

  private View view7f090397;

  private View view7f0903d6;

  private View view7f0903d2;

  private View view7f090395;

  private View view7f0903b2;

  private View view7f09039c;

  private View view7f0903cb;

  private View view7f0903db;

  private View view7f09038e;

  private View view7f0903d3;

  private View view7f09051d;

  private View view7f09051a;

  private View view7f090390;

  private View view7f0903af;

  private View view7f0903bb;

  private View view7f090386;

  private View view7f090385;

  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Uses the window's decor view as the search root, so ids are resolved across the whole window
    // of the activity rather than inside one sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it, and those listeners keep
   * the activity reachable until unbind removes them.
   */
  public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
    // Runs the base binding on the same root first, so base fields are set before this class binds
    // its own views.
    super(target, source);

    this.target = target;

    // A scratch reference reused for every view that needs a listener, whether or not it also
    // fills a field.
    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent under source or the view is not of the given class. A layout change that drops or
    // retypes any of these ids therefore fails here at bind time instead of later with a null or a
    // cast error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.order_details_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mOrderShippingType = Utils.findRequiredViewAsType(source, R.id.order_shipping_type, "field 'mOrderShippingType'", TextView.class);
    target.mOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'mOrderStatus'", TextView.class);
    target.mOrderAddress = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'mOrderAddress'", TextView.class);
    target.mOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderTime'", TextView.class);
    target.mOrderPaymentMethod = Utils.findRequiredViewAsType(source, R.id.order_payment_method, "field 'mOrderPaymentMethod'", TextView.class);
    target.mOrderButtons = Utils.findRequiredViewAsType(source, R.id.order_details_buttons, "field 'mOrderButtons'", ViewGroup.class);
    // Views that also get a click handler are found untyped first and then cast, because the same
    // reference is kept for the listener. The description names both the field and the method, so
    // a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.order_cancel, "field 'mOrderCancel' and method 'onClickView'");
    target.mOrderCancel = Utils.castView(view, R.id.order_cancel, "field 'mOrderCancel'", Button.class);
    // Kept so that unbind can clear this listener.
    view7f09038d = view;
    // DebouncingOnClickListener ignores a click that arrives before handling of an earlier click
    // has been released on the main thread, so a quick double tap runs onClickView once. The
    // clicked view is passed on because the same method serves most clickable views here and must
    // tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mOrderReadyTimeContainer = Utils.findRequiredViewAsType(source, R.id.order_ready_time, "field 'mOrderReadyTimeContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.order_choice_pickup, "field 'mChoicePickup' and method 'onClickView'");
    target.mChoicePickup = Utils.castView(view, R.id.order_choice_pickup, "field 'mChoicePickup'", ImageButton.class);
    view7f090393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // mChoiceDate is bound without a listener, unlike mChoicePickup just above, so this binding
    // routes none of its clicks.
    target.mChoiceDate = Utils.findRequiredViewAsType(source, R.id.order_choice_date, "field 'mChoiceDate'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.order_delete_history, "field 'mDeleteHistory' and method 'onClickView'");
    target.mDeleteHistory = Utils.castView(view, R.id.order_delete_history, "field 'mDeleteHistory'", Button.class);
    view7f090397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mOrderReadyExtradition = Utils.findRequiredViewAsType(source, R.id.order_ready_extradition, "field 'mOrderReadyExtradition'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.order_ready_in_shop, "field 'mOrderReadyInShop' and method 'onClickView'");
    target.mOrderReadyInShop = Utils.castView(view, R.id.order_ready_in_shop, "field 'mOrderReadyInShop'", Button.class);
    view7f0903d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_ready_car, "field 'mOrderReadyCar' and method 'onClickView'");
    target.mOrderReadyCar = Utils.castView(view, R.id.order_ready_car, "field 'mOrderReadyCar'", Button.class);
    view7f0903d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mReadyInShopContainer = Utils.findRequiredViewAsType(source, R.id.order_ready_in_shop_container, "field 'mReadyInShopContainer'", ViewGroup.class);
    target.mNumberCashbox = Utils.findRequiredViewAsType(source, R.id.ready_shop_number_cashbox, "field 'mNumberCashbox'", TextView.class);
    target.mOnCarContainer = Utils.findRequiredViewAsType(source, R.id.order_ready_on_car, "field 'mOnCarContainer'", ViewGroup.class);
    target.mUserCarsRecycler = Utils.findRequiredViewAsType(source, R.id.order_user_cars, "field 'mUserCarsRecycler'", RecyclerView.class);
    // Although this is a container typed as ViewGroup, it is clickable through onClickView in the
    // same way as the buttons.
    view = Utils.findRequiredView(source, R.id.order_current_car, "field 'mCurrentCarContainer' and method 'onClickView'");
    target.mCurrentCarContainer = Utils.castView(view, R.id.order_current_car, "field 'mCurrentCarContainer'", ViewGroup.class);
    view7f090395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mConstraint = Utils.findRequiredViewAsType(source, R.id.order_on_car_constraint, "field 'mConstraint'", ViewGroup.class);
    target.mCurrentCarColor = Utils.findRequiredViewAsType(source, R.id.car_holder_color, "field 'mCurrentCarColor'", ImageView.class);
    target.mCurrentCarMark = Utils.findRequiredViewAsType(source, R.id.car_view_mark, "field 'mCurrentCarMark'", TextView.class);
    target.mCurrentCarNumber = Utils.findRequiredViewAsType(source, R.id.car_view_reg_number, "field 'mCurrentCarNumber'", TextView.class);
    target.mOrderDeliveryContainer = Utils.findRequiredViewAsType(source, R.id.order_delivery_container, "field 'mOrderDeliveryContainer'", ViewGroup.class);
    target.mDeliveryCourier = Utils.findRequiredViewAsType(source, R.id.order_delivery_courier, "field 'mDeliveryCourier'", Button.class);
    target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.shopping_cart_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);
    target.mProgressButtons = Utils.findRequiredViewAsType(source, R.id.order_details_progress, "field 'mProgressButtons'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.order_leave_feedback, "field 'mLeaveFeedback' and method 'onClickView'");
    target.mLeaveFeedback = Utils.castView(view, R.id.order_leave_feedback, "field 'mLeaveFeedback'", Button.class);
    view7f0903b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_delivery_receive_thanks, "field 'mDeliveryThanks' and method 'onClickView'");
    target.mDeliveryThanks = Utils.castView(view, R.id.order_delivery_receive_thanks, "field 'mDeliveryThanks'", Button.class);
    view7f09039c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_payment, "field 'mOrderPayment' and method 'onClickView'");
    target.mOrderPayment = Utils.castView(view, R.id.order_payment, "field 'mOrderPayment'", Button.class);
    view7f0903cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_repeat, "field 'mOrderRepeat' and method 'onClickView'");
    target.mOrderRepeat = Utils.castView(view, R.id.order_repeat, "field 'mOrderRepeat'", Button.class);
    view7f0903db = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cash_receipt, "field 'mCashReceipt' and method 'onClickView'");
    target.mCashReceipt = Utils.castView(view, R.id.order_cash_receipt, "field 'mCashReceipt'", Button.class);
    view7f09038e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These three views are stored as a plain View with no cast, so a view of any type with this
    // id satisfies the binding.
    view = Utils.findRequiredView(source, R.id.order_ready_car_thanks, "field 'mReadyCarThanks' and method 'onClickView'");
    target.mReadyCarThanks = view;
    view7f0903d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ready_shop_thanks, "field 'mReadyShopThanks' and method 'onClickView'");
    target.mReadyShopThanks = view;
    view7f09051d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ready_car, "field 'mReadyCar' and method 'onClickView'");
    target.mReadyCar = view;
    view7f09051a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.mOrderAddressText = Utils.findRequiredViewAsType(source, R.id.order_address_text, "field 'mOrderAddressText'", TextView.class);
    target.mAttention = Utils.findRequiredViewAsType(source, R.id.order_attention, "field 'mAttention'", ImageView.class);
    target.mInfoTrackingContainer = Utils.findRequiredViewAsType(source, R.id.order_details_info_tracking_container, "field 'mInfoTrackingContainer'", ViewGroup.class);
    // This lookup is also untyped: findRequiredView only checks that the id exists.
    target.mBankCheck = Utils.findRequiredView(source, R.id.order_details_image_bank_check, "field 'mBankCheck'");
    target.mStatusesRelative = Utils.findRequiredViewAsType(source, R.id.order_statuses_root, "field 'mStatusesRelative'", ViewGroup.class);
    target.mPayContainer = Utils.findRequiredViewAsType(source, R.id.order_pay_container, "field 'mPayContainer'", ViewGroup.class);
    target.mStatusHintContainer = Utils.findRequiredViewAsType(source, R.id.order_status_hint_container, "field 'mStatusHintContainer'", ViewGroup.class);
    // order_auto_pay_cancel_description is bound here as a TextView and is found again below as a
    // member of mCancelAutoPayViews, so both fields point at one view. The same holds for
    // order_auto_pay_current_card with mAutoPayCard and for order_time with mShippmentViews.
    target.mAutoPayCancelDescription = Utils.findRequiredViewAsType(source, R.id.order_auto_pay_cancel_description, "field 'mAutoPayCancelDescription'", TextView.class);
    target.mAutoPayCard = Utils.findRequiredViewAsType(source, R.id.order_auto_pay_current_card, "field 'mAutoPayCard'", ViewGroup.class);
    target.mAutoPayContainer = Utils.findRequiredViewAsType(source, R.id.order_auto_pay_container, "field 'mAutoPayContainer'", ViewGroup.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.order_delivery_map, "field 'mMapView'", MapView.class);
    target.mMapContainer = Utils.findRequiredViewAsType(source, R.id.order_delivery_map_container, "field 'mMapContainer'", MaterialCardView.class);
    target.mUnread = Utils.findRequiredViewAsType(source, R.id.order_unread_message, "field 'mUnread'", TextView.class);
    target.mGiftQr = Utils.findRequiredViewAsType(source, R.id.order_qr_gift, "field 'mGiftQr'", ImageView.class);
    target.mQrContainer = Utils.findRequiredViewAsType(source, R.id.order_qr_container, "field 'mQrContainer'", ViewGroup.class);
    target.mNoConnect = Utils.findRequiredViewAsType(source, R.id.order_no_connect, "field 'mNoConnect'", ViewGroup.class);
    target.mRootScroll = Utils.findRequiredViewAsType(source, R.id.order_details_scroll, "field 'mRootScroll'", ViewGroup.class);
    // From here on these lookups set no field, only a listener. order_chat_container and
    // order_error are found again below for the view lists, so each of those ids is resolved
    // twice.
    view = Utils.findRequiredView(source, R.id.order_chat_container, "method 'onClickView'");
    view7f090390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_error, "method 'onClickView'");
    view7f0903af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_pay_confirm, "method 'onClickView'");
    view7f0903bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The two auto-pay views forward to onClickAutoPay instead of onClickView. They are the only
    // listeners in this binding with a different target method.
    view = Utils.findRequiredView(source, R.id.order_auto_pay_cancel, "method 'onClickAutoPay'");
    view7f090386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoPay(p0);
      }
    });
    // order_auto_pay also appears in mEnableAutoPayViews below, so toggling that list affects the
    // view that carries this listener.
    view = Utils.findRequiredView(source, R.id.order_auto_pay, "method 'onClickAutoPay'");
    view7f090385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoPay(p0);
      }
    });
    // listFilteringNull builds a list from the given views and skips nulls. Because
    // findRequiredView throws rather than return null, each list here holds every view passed in,
    // in the order written. For example, mOrderChat has two entries: the chat container, then
    // hr_chat.
    target.mOrderChat = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.order_chat_container, "field 'mOrderChat'"),
        Utils.findRequiredView(source, R.id.hr_chat, "field 'mOrderChat'"));
    target.mOrderError = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.order_error, "field 'mOrderError'"),
        Utils.findRequiredView(source, R.id.hr_error, "field 'mOrderError'"));
    target.mEnableAutoPayViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.order_auto_pay_logo, "field 'mEnableAutoPayViews'"),
        Utils.findRequiredView(source, R.id.order_auto_pay, "field 'mEnableAutoPayViews'"));
    // Six views are passed, so mCancelAutoPayViews has six entries whenever binding succeeds.
    // order_auto_pay_cancel here is the same view that carries the onClickAutoPay listener above.
    target.mCancelAutoPayViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.order_auto_pay_cancel_description, "field 'mCancelAutoPayViews'"),
        Utils.findRequiredView(source, R.id.order_auto_pay_cancel, "field 'mCancelAutoPayViews'"),
        Utils.findRequiredView(source, R.id.order_auto_pay_current_card_label, "field 'mCancelAutoPayViews'"),
        Utils.findRequiredView(source, R.id.order_auto_pay_current_card, "field 'mCancelAutoPayViews'"),
        Utils.findRequiredView(source, R.id.hr_auto_pay, "field 'mCancelAutoPayViews'"),
        Utils.findRequiredView(source, R.id.hr_auto_pay_2, "field 'mCancelAutoPayViews'"));
    // mShippmentViews pairs the time label with the time value bound earlier as mOrderTime, so
    // code can show or hide both together.
    target.mShippmentViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.order_time_text, "field 'mShippmentViews'"),
        Utils.findRequiredView(source, R.id.order_time, "field 'mShippmentViews'"));
  }

  /**
   * Call this only once per binding. Afterwards every field this class bound is null, and the base
   * unbind runs last.
   */
  @Override
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second call finds target already null and fails at once instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field resets, so the guard above trips on any later call even
    // if a step further down throws.
    this.target = null;

    // Nulling the fields releases the activity's references to the view tree. Any code that reads
    // these fields after unbind sees null.
    target.mRefreshLayout = null;
    target.mOrderShippingType = null;
    target.mOrderStatus = null;
    target.mOrderAddress = null;
    target.mOrderTime = null;
    target.mOrderPaymentMethod = null;
    target.mOrderButtons = null;
    target.mOrderCancel = null;
    target.mOrderReadyTimeContainer = null;
    target.mChoicePickup = null;
    target.mChoiceDate = null;
    target.mDeleteHistory = null;
    target.mOrderReadyExtradition = null;
    target.mOrderReadyInShop = null;
    target.mOrderReadyCar = null;
    target.mReadyInShopContainer = null;
    target.mNumberCashbox = null;
    target.mOnCarContainer = null;
    target.mUserCarsRecycler = null;
    target.mCurrentCarContainer = null;
    target.mConstraint = null;
    target.mCurrentCarColor = null;
    target.mCurrentCarMark = null;
    target.mCurrentCarNumber = null;
    target.mOrderDeliveryContainer = null;
    target.mDeliveryCourier = null;
    target.mShoppingCartPurchase = null;
    target.mProgressButtons = null;
    target.mLeaveFeedback = null;
    target.mDeliveryThanks = null;
    target.mOrderPayment = null;
    target.mOrderRepeat = null;
    target.mCashReceipt = null;
    target.mReadyCarThanks = null;
    target.mReadyShopThanks = null;
    target.mReadyCar = null;
    target.mOrderAddressText = null;
    target.mAttention = null;
    target.mInfoTrackingContainer = null;
    target.mBankCheck = null;
    target.mStatusesRelative = null;
    target.mPayContainer = null;
    target.mStatusHintContainer = null;
    target.mAutoPayCancelDescription = null;
    target.mAutoPayCard = null;
    target.mAutoPayContainer = null;
    target.mMapView = null;
    target.mMapContainer = null;
    target.mUnread = null;
    target.mGiftQr = null;
    target.mQrContainer = null;
    target.mNoConnect = null;
    target.mRootScroll = null;
    target.mOrderChat = null;
    target.mOrderError = null;
    target.mEnableAutoPayViews = null;
    target.mCancelAutoPayViews = null;
    target.mShippmentViews = null;

    // Each listener is removed before its reference is dropped, because the anonymous listener
    // holds the captured activity and the view would otherwise keep it reachable. Without this, a
    // tap after unbind would also call onClickView on an activity whose fields are already null.
    view7f09038d.setOnClickListener(null);
    view7f09038d = null;
    view7f090393.setOnClickListener(null);
    view7f090393 = null;
    view7f090397.setOnClickListener(null);
    view7f090397 = null;
    view7f0903d6.setOnClickListener(null);
    view7f0903d6 = null;
    view7f0903d2.setOnClickListener(null);
    view7f0903d2 = null;
    view7f090395.setOnClickListener(null);
    view7f090395 = null;
    view7f0903b2.setOnClickListener(null);
    view7f0903b2 = null;
    view7f09039c.setOnClickListener(null);
    view7f09039c = null;
    view7f0903cb.setOnClickListener(null);
    view7f0903cb = null;
    view7f0903db.setOnClickListener(null);
    view7f0903db = null;
    view7f09038e.setOnClickListener(null);
    view7f09038e = null;
    view7f0903d3.setOnClickListener(null);
    view7f0903d3 = null;
    view7f09051d.setOnClickListener(null);
    view7f09051d = null;
    view7f09051a.setOnClickListener(null);
    view7f09051a = null;
    view7f090390.setOnClickListener(null);
    view7f090390 = null;
    view7f0903af.setOnClickListener(null);
    view7f0903af = null;
    view7f0903bb.setOnClickListener(null);
    view7f0903bb = null;
    view7f090386.setOnClickListener(null);
    view7f090386 = null;
    view7f090385.setOnClickListener(null);
    view7f090385 = null;

    // Base fields are released after this class's, the reverse of the order in the constructor.
    super.unbind();
  }
}
