/*
 * Connects a PickupShipmentFragment to the views of a laid-out screen and later takes that
 * connection apart. The constructor looks up each required view under the source view and stores
 * it in the matching fragment field. It also attaches click, editor-action and text-change
 * listeners that forward to the fragment's handler methods. Views that get a listener are also
 * kept in this object's own fields, so unbind can detach those listeners, clear every fragment
 * field and drop its references. The constructor must run before unbind, and unbind may run only
 * once per instance.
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

public class PickupShipmentFragment_ViewBinding implements Unbinder {
	/**
	 * The fragment receiving the views and the forwarded events; unbind sets it to null and uses
	 * that null to reject a second call.
	 */
	private PickupShipmentFragment target;

	/**
	 * Each view7f... View field holds a view that was given a listener, and is kept only so unbind
	 * can remove that listener; views that are just assigned to fragment fields are not kept here.
	 */
	private View view7f09014d;
	private View view7f09014c;
	private View view7f090146;
	/**
	 * The exact watcher instance added to the phone field, kept because removeTextChangedListener
	 * needs the same object; a new TextWatcher passed in unbind would match nothing and leave this
	 * one attached.
	 */
	private TextWatcher view7f0905d0TextWatcher;
	private View view7f0905d0;
	private View view7f0905c2;
	private View view7f0905c0;
	private View view7f090165;
	private View view7f090162;
	private View view7f090150;
	private View view7f090140;

	/**
	 * Every lookup here is required: if an id is absent under source, or a view has the wrong
	 * class for its field, Utils throws with the quoted description in the message, and binding
	 * stops at that point with earlier fields already set.
	 */
	public PickupShipmentFragment_ViewBinding(final PickupShipmentFragment target, View source) {
		this.target = target;

		View view;
		target.mCartNested = Utils.findRequiredViewAsType(source, R.id.cart_nested, "field 'mCartNested'", NestedScrollView.class);
		// A view that serves both a field and a listener is found untyped first, then cast for the
		// fragment field, while the untyped reference is kept for the listener and for unbind.
		view = Utils.findRequiredView(source, R.id.cart_pickup_point_choose, "field 'mCartPickupPointChoose' and method 'onViewClicked'");
		target.mCartPickupPointChoose = Utils.castView(view, R.id.cart_pickup_point_choose, "field 'mCartPickupPointChoose'", TextView.class);
		view7f09014d = view;
		// DebouncingOnClickListener drops clicks that come in quick succession, so a rapid double
		// tap does not reach the fragment's handler twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// All the onViewClicked listeners in this constructor call the same fragment
				// method with the clicked view, so the fragment must tell the views apart from
				// that argument.
				target.onViewClicked(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.cart_pickup_point, "field 'mCartPickupPoint' and method 'onViewClicked'");
		target.mCartPickupPoint = Utils.castView(view, R.id.cart_pickup_point, "field 'mCartPickupPoint'", TextView.class);
		view7f09014c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The order button is routed through the same shared onViewClicked handler as the pickup
		// point views.
		view = Utils.findRequiredView(source, R.id.cart_pickup_make_order, "field 'mCartPickupMakeOrder' and method 'onViewClicked'");
		target.mCartPickupMakeOrder = Utils.castView(view, R.id.cart_pickup_make_order, "field 'mCartPickupMakeOrder'", Button.class);
		view7f090146 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The views from here down to the auto-pay container are only assigned to fields, with no
		// listener, so unbind just nulls their fields.
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.cart_pickup_progress, "field 'mProgressBar'", ProgressBar.class);
		target.mCartPickupPointEmpty = Utils.findRequiredViewAsType(source, R.id.cart_empty_pickup, "field 'mCartPickupPointEmpty'", TextView.class);
		target.mCartMoreInWarehouse = Utils.findRequiredViewAsType(source, R.id.cart_more_in_warehouse, "field 'mCartMoreInWarehouse'", TextView.class);
		target.mDatePickerRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_picker, "field 'mDatePickerRecycler'", RecyclerView.class);
		target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.shopping_cart_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);
		target.mMonthName = Utils.findRequiredViewAsType(source, R.id.cart_pickup_month_name, "field 'mMonthName'", TextView.class);
		target.mTimePickerRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_time_picker, "field 'mTimePickerRecycler'", RecyclerView.class);
		target.mChoiceCartLabel = Utils.findRequiredViewAsType(source, R.id.cart_pickup_choice_cart_label, "field 'mChoiceCartLabel'", TextView.class);
		target.mBankCardRoot = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card_root, "field 'mBankCardRoot'", RelativeLayout.class);
		target.mBankCardRecycler = Utils.findRequiredViewAsType(source, R.id.cart_pickup_bank_card, "field 'mBankCardRecycler'", RecyclerView.class);
		target.mForgotProductsRecycler = Utils.findRequiredViewAsType(source, R.id.shopping_cart_forgot_products, "field 'mForgotProductsRecycler'", RecyclerView.class);
		target.mForgotProductsContainer = Utils.findRequiredViewAsType(source, R.id.shopping_cart_forgot_products_container, "field 'mForgotProductsContainer'", RelativeLayout.class);
		target.mMap = Utils.findRequiredViewAsType(source, R.id.cart_map, "field 'mMap'", MapView.class);
		target.mPickersContainer = Utils.findRequiredViewAsType(source, R.id.cart_picker_container, "field 'mPickersContainer'", ViewGroup.class);
		target.mPaymentTypeGroup = Utils.findRequiredViewAsType(source, R.id.cart_payment_method_group, "field 'mPaymentTypeGroup'", CustomRadioGroup.class);
		target.mCartUponReceipt = Utils.findRequiredViewAsType(source, R.id.cart_upon_receipt, "field 'mCartUponReceipt'", ImageView.class);
		target.mCartCardOnline = Utils.findRequiredViewAsType(source, R.id.cart_card_upon_receipt, "field 'mCartCardOnline'", ImageView.class);
		target.mCartGooglePay = Utils.findRequiredViewAsType(source, R.id.cart_google_pay, "field 'mCartGooglePay'", ImageView.class);
		target.mTimeContainer = Utils.findRequiredViewAsType(source, R.id.cart_time_root, "field 'mTimeContainer'", ViewGroup.class);
		target.mPaymentMethodContainer = Utils.findRequiredViewAsType(source, R.id.cart_pickup_payment_method_root, "field 'mPaymentMethodContainer'", ViewGroup.class);
		// mBankCheck is fetched without a cast, so any view class under that id is accepted.
		target.mBankCheck = Utils.findRequiredView(source, R.id.shopping_cart_image_bank_check, "field 'mBankCheck'");
		// The auto-pay container sends its clicks to onAutoPayRootClick. The checkbox bound next
		// sends its clicks to a separate handler, onClick, so the fragment gets different calls
		// for the two views.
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
		// The phone number field gets two listeners and no click listener: one for editor actions
		// and one for text changes.
		view = Utils.findRequiredView(source, R.id.shopping_cart_phone_number, "field 'mContactPhone', method 'onEditorAction', and method 'onTextChanged'");
		target.mContactPhone = Utils.castView(view, R.id.shopping_cart_phone_number, "field 'mContactPhone'", EditText.class);
		view7f0905d0 = view;
		((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
				// The fragment's boolean is returned unchanged, so true marks the editor action as
				// handled and false leaves it to the default handling.
				return target.onEditorAction(p0, p1, p2);
			}
		});
		// The before and after callbacks are left empty, so the fragment hears only onTextChanged,
		// with p1 to p3 carrying the start, the replaced length and the new length of the change.
		view7f0905d0TextWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
				target.onTextChanged(p0, p1, p2, p3);
			}
		};
		((TextView) view).addTextChangedListener(view7f0905d0TextWatcher);
		// The two ticket views and the promo labels are field-only bindings with no listener.
		target.mTicketView = Utils.findRequiredViewAsType(source, R.id.ticketView, "field 'mTicketView'", TicketView.class);
		target.mUsedTicketView = Utils.findRequiredViewAsType(source, R.id.ticketViewUsed, "field 'mUsedTicketView'", TicketView.class);
		target.mPromoLabel3 = Utils.findRequiredViewAsType(source, R.id.cart_promo_label3, "field 'mPromoLabel3'", TextView.class);
		target.mPromousePromocode = Utils.findRequiredViewAsType(source, R.id.cart_promo_use_promocode, "field 'mPromousePromocode'", TextView.class);
		target.mPromoUseDescription = Utils.findRequiredViewAsType(source, R.id.cart_promo_use_description, "field 'mPromoUseDescription'", TextView.class);
		// The current promo code text is clickable and also goes to onViewClicked.
		view = Utils.findRequiredView(source, R.id.cart_promo_current, "field 'mPromoCurrentCode' and method 'onViewClicked'");
		target.mPromoCurrentCode = Utils.castView(view, R.id.cart_promo_current, "field 'mPromoCurrentCode'", TextView.class);
		view7f090165 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The cancel-promo button is another onViewClicked source, next to its root container and
		// progress bar bound just after.
		view = Utils.findRequiredView(source, R.id.cart_promo_cancel, "field 'mPromoCancel' and method 'onViewClicked'");
		target.mPromoCancel = Utils.castView(view, R.id.cart_promo_cancel, "field 'mPromoCancel'", Button.class);
		view7f090162 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.mPromoCancelRoot = Utils.findRequiredViewAsType(source, R.id.cart_promo_cancel_root, "field 'mPromoCancelRoot'", ViewGroup.class);
		// The promo container's clicks go to the same shared onViewClicked handler.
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
		target.mBonusGroup = Utils.findRequiredViewAsType(source, R.id.shopping_cart_loyalty_bonus_container, "field 'mBonusGroup'", RelativeLayout.class);
		// The calendar view is bound only for its click: no fragment field receives it, so unbind
		// has no target field to clear for it.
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
		// The local copy keeps the fragment reachable while this.target is cleared first, so a
		// repeated call fails before touching any view.
		PickupShipmentFragment target = this.target;
		// A second unbind on the same instance throws here instead of dereferencing already-nulled
		// views.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing these fields means the fragment no longer holds the views after unbinding, even
		// if the fragment itself lives on.
		target.mCartNested = null;
		target.mCartPickupPointChoose = null;
		target.mCartPickupPoint = null;
		target.mCartPickupMakeOrder = null;
		target.mProgressBar = null;
		target.mCartPickupPointEmpty = null;
		target.mCartMoreInWarehouse = null;
		target.mDatePickerRecycler = null;
		target.mShoppingCartPurchase = null;
		target.mMonthName = null;
		target.mTimePickerRecycler = null;
		target.mChoiceCartLabel = null;
		target.mBankCardRoot = null;
		target.mBankCardRecycler = null;
		target.mForgotProductsRecycler = null;
		target.mForgotProductsContainer = null;
		target.mMap = null;
		target.mPickersContainer = null;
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
		target.mPromoCancelRoot = null;
		target.mPromoContainer = null;
		target.mPromoCancelProgress = null;
		target.mBonusGroup = null;

		// Listeners are removed as well as the references dropped, because each anonymous listener
		// captures the target; a view that outlives the binding would otherwise still call into
		// the fragment.
		view7f09014d.setOnClickListener(null);
		view7f09014d = null;
		view7f09014c.setOnClickListener(null);
		view7f09014c = null;
		view7f090146.setOnClickListener(null);
		view7f090146 = null;
		view7f0905c2.setOnClickListener(null);
		view7f0905c2 = null;
		view7f0905c0.setOnClickListener(null);
		view7f0905c0 = null;
		((TextView) view7f0905d0).setOnEditorActionListener(null);
		((TextView) view7f0905d0).removeTextChangedListener(view7f0905d0TextWatcher);
		// The watcher was removed with this stored instance just above, so it can now be released.
		view7f0905d0TextWatcher = null;
		view7f0905d0 = null;
		view7f090165.setOnClickListener(null);
		view7f090165 = null;
		view7f090162.setOnClickListener(null);
		view7f090162 = null;
		view7f090150.setOnClickListener(null);
		view7f090150 = null;
		// The calendar view is released last, matching the order in which the listeners were
		// added.
		view7f090140.setOnClickListener(null);
		view7f090140 = null;
	}
}
