/*
 * Binds the views of one scanned-product row layout into the fields of its
 * ScanGoProductViewHolder, and later clears them. The constructor looks up each view id inside the
 * given root view and writes each result straight into the holder's package-visible fields, so it
 * has to run before the holder touches any of them. unbind detaches the holder and nulls every
 * field the constructor set. Each binding can be cleared only once.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alibaba.library.SmartRatingBar;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;
import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Implements ButterKnife's Unbinder. The holder reference is kept only so unbind can reach it
 * later, and a null target marks a binding that has already been cleared.
 */
public class ScanProductRendererView$ScanGoProductViewHolder_ViewBinding implements Unbinder {
    private ScanProductRendererView.ScanGoProductViewHolder target;

    /**
     * Must run on the UI thread. The source is the row's inflated root, and every lookup below
     * searches only its subtree, so an id that sits outside that subtree is treated as absent.
     */
    @UiThread
    public ScanProductRendererView$ScanGoProductViewHolder_ViewBinding(ScanProductRendererView.ScanGoProductViewHolder target, View source) {
        this.target = target;

        // Required lookups throw when the id is missing from the layout or the view has a
        // different type. So the holder root, discount, image, name, price and count views must
        // exist in every layout this holder is used with.
        target.mProductHolderRoot = Utils.findRequiredViewAsType(source, R.id.product_holder_root, "field 'mProductHolderRoot'", ViewGroup.class);
        // Optional lookups return null when the id is absent, which lets one holder class serve
        // several layout variants. Code that uses these fields has to allow for null.
        target.mProductSwipeRoot = Utils.findOptionalViewAsType(source, R.id.product_swipe_root, "field 'mProductSwipeRoot'", SwipeLayout.class);
        target.mProductDiscount = Utils.findRequiredViewAsType(source, R.id.product_discount, "field 'mProductDiscount'", TextView.class);
        target.mProductAllowShipments = Utils.findOptionalViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
        target.mProductImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mProductImage'", ImageView.class);
        target.mProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
        target.mProductPriceOld = Utils.findOptionalViewAsType(source, R.id.product_price_old, "field 'mProductPriceOld'", TextView.class);
        target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
        target.mProductCount = Utils.findRequiredViewAsType(source, R.id.product_count, "field 'mProductCount'", TextView.class);
        target.mProductRating = Utils.findOptionalViewAsType(source, R.id.product_rating, "field 'mProductRating'", SmartRatingBar.class);
        target.mProductLike = Utils.findOptionalViewAsType(source, R.id.product_like, "field 'mProductLike'", CheckBox.class);
        target.mProductCart = Utils.findOptionalViewAsType(source, R.id.product_cart, "field 'mProductCart'", ImageView.class);
        target.mProductDelete = Utils.findOptionalViewAsType(source, R.id.delete_product, "field 'mProductDelete'", ImageView.class);
        target.mProductAmountPlus = Utils.findOptionalViewAsType(source, R.id.product_amount_plus, "field 'mProductAmountPlus'", ImageButton.class);
        target.mProductAmount = Utils.findOptionalViewAsType(source, R.id.product_amount, "field 'mProductAmount'", TextView.class);
        target.mProductAmountMinus = Utils.findOptionalViewAsType(source, R.id.product_amount_minus, "field 'mProductAmountMinus'", ImageButton.class);
        target.mProductWeight = Utils.findOptionalViewAsType(source, R.id.product_weight, "field 'mProductWeight'", TextView.class);
        target.mProductWarehouseAmount = Utils.findOptionalViewAsType(source, R.id.product_warehouse_amount, "field 'mProductWarehouseAmount'", TextView.class);
        target.mVerticalAnimationContainer1 = Utils.findOptionalViewAsType(source, R.id.product_vertical_anim_container_1, "field 'mVerticalAnimationContainer1'", ViewGroup.class);
        target.mProductPack = Utils.findOptionalViewAsType(source, R.id.product_pack, "field 'mProductPack'", CustomRadioGroup.class);
        target.mProductCountRoot = Utils.findOptionalViewAsType(source, R.id.product_count_root, "field 'mProductCountRoot'", RelativeLayout.class);
        target.mProductCountPerPack = Utils.findOptionalViewAsType(source, R.id.product_count_pack_root, "field 'mProductCountPerPack'", RelativeLayout.class);
        target.mProductCountText = Utils.findOptionalViewAsType(source, R.id.product_count_text, "field 'mProductCountText'", TextView.class);
        target.mProductCountPerPackText = Utils.findOptionalViewAsType(source, R.id.product_count_per_pack_text, "field 'mProductCountPerPackText'", TextView.class);
        target.mProductAmountRoot = Utils.findOptionalViewAsType(source, R.id.product_amount_root, "field 'mProductAmountRoot'", ViewGroup.class);
        // The grouped lists are built from plain lookups, and listFilteringNull drops any id that
        // is not in the layout. A list can therefore be shorter than its id set, or empty, but it
        // holds no nulls. product_divider has no field of its own and is reachable only through
        // these lists.
        target.mAmountViews = Utils.listFilteringNull(
                source.findViewById(R.id.product_amount_plus),
                source.findViewById(R.id.product_amount),
                source.findViewById(R.id.product_amount_minus),
                source.findViewById(R.id.product_divider),
                source.findViewById(R.id.product_weight));
        // Holds whichever of the like and cart views the layout has, in that order.
        target.mRightViews = Utils.listFilteringNull(
                source.findViewById(R.id.product_like),
                source.findViewById(R.id.product_cart));
        // The divider and weight views are also in mAmountViews, so changes made through either
        // list touch the same view objects.
        target.mWeightViews = Utils.listFilteringNull(
                source.findViewById(R.id.product_divider),
                source.findViewById(R.id.product_weight));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the holder reachable for the clearing below after the field itself
        // has been nulled.
        ScanProductRendererView.ScanGoProductViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductHolderRoot = null;
        target.mProductSwipeRoot = null;
        target.mProductDiscount = null;
        target.mProductAllowShipments = null;
        target.mProductImage = null;
        target.mProductName = null;
        target.mProductPriceOld = null;
        target.mProductPrice = null;
        target.mProductCount = null;
        target.mProductRating = null;
        target.mProductLike = null;
        target.mProductCart = null;
        target.mProductDelete = null;
        target.mProductAmountPlus = null;
        target.mProductAmount = null;
        target.mProductAmountMinus = null;
        target.mProductWeight = null;
        target.mProductWarehouseAmount = null;
        target.mVerticalAnimationContainer1 = null;
        target.mProductPack = null;
        target.mProductCountRoot = null;
        target.mProductCountPerPack = null;
        target.mProductCountText = null;
        target.mProductCountPerPackText = null;
        target.mProductAmountRoot = null;
        // The three lists are released as whole references rather than emptied, so the list
        // objects themselves are left unchanged.
        target.mAmountViews = null;
        target.mRightViews = null;
        target.mWeightViews = null;
    }
}
