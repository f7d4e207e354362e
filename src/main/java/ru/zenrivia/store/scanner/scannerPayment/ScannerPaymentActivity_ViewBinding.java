/*
 * Connects the activity's view fields to views in its layout with Butter Knife. The constructor
 * looks up each id under the given root and casts it to the field's type. unbind clears those
 * fields, and it can only do so once. The base class binds its own fields first and is unbound
 * last.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ScannerPaymentActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared.
     */
    private ScannerPaymentActivity target;

    public ScannerPaymentActivity_ViewBinding(ScannerPaymentActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ScannerPaymentActivity_ViewBinding(ScannerPaymentActivity target, View source) {
        // The base class binds its fields before this class binds its own.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mPriseQrImageView = Utils.findRequiredViewAsType(source, R.id.scanner_cart_price_qr, "field 'mPriseQrImageView'", ImageView.class);
        target.mPayCardButton = Utils.findRequiredViewAsType(source, R.id.scanner_cart_pay_card, "field 'mPayCardButton'", Button.class);
        target.mPayGoogleButton = Utils.findRequiredViewAsType(source, R.id.scanner_cart_pay_google, "field 'mPayGoogleButton'", Button.class);
        target.mScanCodeText = Utils.findRequiredViewAsType(source, R.id.scanner_cart_scan_code_text, "field 'mScanCodeText'", TextView.class);
        target.mOrderPaidText = Utils.findRequiredViewAsType(source, R.id.order_paid, "field 'mOrderPaidText'", TextView.class);
        target.mThankContainer = Utils.findRequiredViewAsType(source, R.id.thank_container, "field 'mThankContainer'", LinearLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", RelativeLayout.class);
        target.mButtonsContainer = Utils.findRequiredViewAsType(source, R.id.scanner_cart_buttons_container, "field 'mButtonsContainer'", LinearLayout.class);
        target.mShoppingCartPurchase = Utils.findRequiredViewAsType(source, R.id.shopping_cart_purchase, "field 'mShoppingCartPurchase'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ScannerPaymentActivity target = this.target;
        // A second call throws instead of silently clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first so the binding no longer keeps the activity alive.
        this.target = null;

        target.mPriseQrImageView = null;
        target.mPayCardButton = null;
        target.mPayGoogleButton = null;
        target.mScanCodeText = null;
        target.mOrderPaidText = null;
        target.mThankContainer = null;
        target.mBanner = null;
        target.mButtonsContainer = null;
        target.mShoppingCartPurchase = null;

        // Base-class fields are cleared only after this class's own fields.
        super.unbind();
    }
}
