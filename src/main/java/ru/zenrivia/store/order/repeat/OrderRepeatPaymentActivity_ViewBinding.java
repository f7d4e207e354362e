/*
 * Connects the activity's view fields and its click handler to the inflated layout, and
 * disconnects them again. The constructor looks up every required view by id, casts it, stores it
 * in the activity, and sends clicks on the card-choice label and the pay button to onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package ru.zenrivia.store.order.repeat;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class OrderRepeatPaymentActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private OrderRepeatPaymentActivity target;

    private View repeatChoiceCartLabelView;
    private View repeatPayOrderView;

    public OrderRepeatPaymentActivity_ViewBinding(OrderRepeatPaymentActivity target) {
        // Binds against the window's decor view, so any view in the content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    public OrderRepeatPaymentActivity_ViewBinding(final OrderRepeatPaymentActivity target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup fails at once with an error naming the field if the layout lacks the id or
        // the view has another type.
        target.mPaymentTypeGroup = Utils.findRequiredViewAsType(source, R.id.repeat_payment_method_group, "field 'mPaymentTypeGroup'", CustomRadioGroup.class);
        target.mCartUponReceipt = Utils.findRequiredViewAsType(source, R.id.repeat_upon_receipt, "field 'mCartUponReceipt'", ImageView.class);
        target.mCartCardNow = Utils.findRequiredViewAsType(source, R.id.repeat_card_now, "field 'mCartCardNow'", ImageView.class);
        target.mCartGooglePay = Utils.findRequiredViewAsType(source, R.id.repeat_google_pay, "field 'mCartGooglePay'", ImageView.class);
        target.mBankCardRoot = Utils.findRequiredViewAsType(source, R.id.repeat_bank_card_root, "field 'mBankCardRoot'", RelativeLayout.class);
        target.mBankCardRecycler = Utils.findRequiredViewAsType(source, R.id.repeat_bank_card, "field 'mBankCardRecycler'", RecyclerView.class);

        // The label serves both as a field and as a click source, so it is found once, then cast
        // and given a listener.
        View view = Utils.findRequiredView(source, R.id.repeat_choice_cart_label, "field 'mRepeatChoiceCartLabel' and method 'onViewClicked'");
        target.mRepeatChoiceCartLabel = Utils.castView(view, R.id.repeat_choice_cart_label, "field 'mRepeatChoiceCartLabel'", TextView.class);

        repeatChoiceCartLabelView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not call
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.shopping_cart_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);

        // The pay button is not stored in the activity; only its listener is kept here so it can
        // be removed later.
        view = Utils.findRequiredView(source, R.id.repeat_pay_order, "method 'onViewClicked'");
        repeatPayOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        OrderRepeatPaymentActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPaymentTypeGroup = null;
        target.mCartUponReceipt = null;
        target.mCartCardNow = null;
        target.mCartGooglePay = null;
        target.mBankCardRoot = null;
        target.mBankCardRecycler = null;
        target.mRepeatChoiceCartLabel = null;
        target.mShoppingCartPurchase = null;

        // Removing the listeners stops clicks from reaching the activity after unbinding.
        repeatChoiceCartLabelView.setOnClickListener(null);
        repeatChoiceCartLabelView = null;
        repeatPayOrderView.setOnClickListener(null);
        repeatPayOrderView = null;

        super.unbind();
    }
}
