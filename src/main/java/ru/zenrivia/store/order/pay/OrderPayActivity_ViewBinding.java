/*
 * Connects OrderPayActivity's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each view by id in the source view, casts it into the matching activity
 * field, and attaches debounced click listeners that call the three handlers. It also builds the
 * three view lists. unbind nulls all of these, detaches the listeners and then lets the base
 * binding clear its own part; it works once, and a second call throws.
 */
package ru.zenrivia.store.order.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class OrderPayActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    private OrderPayActivity target;
    private View scanQrClickView;
    private View goOrderClickView;
    private View goToMainClickView;

    public OrderPayActivity_ViewBinding(OrderPayActivity orderPayActivity) {
        // Without an explicit source, views are looked up in the window's decor view, which covers
        // the whole activity layout.
        this(orderPayActivity, orderPayActivity.getWindow().getDecorView());
    }

    public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
        // The base binding runs first, so the views bound by BaseStoreActivity are set before this
        // activity's fields.
        super(target, source);
        this.target = target;
        target.mOrderPayStatusIcon = Utils.findRequiredViewAsType(source, R.id.order_pay_status_icon, "field 'mOrderPayStatusIcon'", ImageView.class);
        target.mOrderPayProgress = Utils.findRequiredViewAsType(source, R.id.order_pay_progress, "field 'mOrderPayProgress'", ProgressBar.class);
        target.mOrderPayProfileInfo = Utils.findRequiredViewAsType(source, R.id.order_pay_profile_info, "field 'mOrderPayProfileInfo'", TextView.class);
        target.mOrderPayStatusText = Utils.findRequiredViewAsType(source, R.id.order_pay_status_text, "field 'mOrderPayStatusText'", TextView.class);
        // A single lookup serves both the mScanQr field and its click listener. The view is also
        // kept so unbind can detach the listener.
        View mScanQrClickView = Utils.findRequiredView(source, R.id.order_pay_scan, "field 'mScanQr' and method 'onClickScanQr'");
        target.mScanQr = Utils.castView(mScanQrClickView, R.id.order_pay_scan, "field 'mScanQr'", Button.class);
        scanQrClickView = mScanQrClickView;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous click
        // has been handled, so a double tap does not add two scanner fragments.
        mScanQrClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClickScanQr();
            }
        });
        View mGoOrderClickView = Utils.findRequiredView(source, R.id.order_pay_go, "field 'mGoOrder' and method 'onClickToOrder'");
        target.mGoOrder = Utils.castView(mGoOrderClickView, R.id.order_pay_go, "field 'mGoOrder'", Button.class);
        goOrderClickView = mGoOrderClickView;
        // The go-to-order button ends the flow through onClickToOrder, which calls closeActivity.
        mGoOrderClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClickToOrder();
            }
        });
        View mGoToMainClickView = Utils.findRequiredView(source, R.id.order_pay_go_to_main, "field 'mGoToMain' and method 'onClickGoToMain'");
        target.mGoToMain = Utils.castView(mGoToMainClickView, R.id.order_pay_go_to_main, "field 'mGoToMain'", Button.class);
        goToMainClickView = mGoToMainClickView;
        mGoToMainClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view) {
                target.onClickGoToMain();
            }
        });
        // The same view objects are reused across lists: profile info is in mGoOrderViews and
        // mPayViews, and the status icon and text also belong to mPayViews. findRequiredView
        // throws when an id is absent.
        target.mGoOrderViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.order_pay_profile_info, "field 'mGoOrderViews'"), Utils.findRequiredView(source, R.id.order_pay_go, "field 'mGoOrderViews'"));
        target.mScanGoViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.order_pay_scango_status, "field 'mScanGoViews'"), Utils.findRequiredView(source, R.id.order_pay_scango_qr_container, "field 'mScanGoViews'"), Utils.findRequiredView(source, R.id.order_pay_scango_description, "field 'mScanGoViews'"), Utils.findRequiredView(source, R.id.order_pay_scango_description1, "field 'mScanGoViews'"));
        target.mPayViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.order_pay_status_icon, "field 'mPayViews'"), Utils.findRequiredView(source, R.id.order_pay_profile_info, "field 'mPayViews'"), Utils.findRequiredView(source, R.id.order_pay_status_text, "field 'mPayViews'"));
    }

    @Override // ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding, butterknife.Unbinder
    public void unbind() {
        // A null target means unbind has already run, which leads to the exception at the end.
        OrderPayActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mOrderPayStatusIcon = null;
            target.mOrderPayProgress = null;
            target.mOrderPayProfileInfo = null;
            target.mOrderPayStatusText = null;
            target.mScanQr = null;
            target.mGoOrder = null;
            target.mGoToMain = null;
            target.mGoOrderViews = null;
            target.mScanGoViews = null;
            target.mPayViews = null;
            // Each listener is removed before its view reference is dropped, so the views no
            // longer hold an inner object pointing at the activity.
            this.scanQrClickView.setOnClickListener(null);
            this.scanQrClickView = null;
            this.goOrderClickView.setOnClickListener(null);
            this.goOrderClickView = null;
            this.goToMainClickView.setOnClickListener(null);
            this.goToMainClickView = null;
            // The base class clears its own bindings only after this class has cleared its fields.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
