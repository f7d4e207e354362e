/*
 * Connects the view fields of a ProductViewHolder to views inside one inflated item layout, looked
 * up by resource id, and later disconnects them. The constructor runs each lookup against the
 * given root. Required lookups fail construction when an id is missing or has the wrong type.
 * Optional lookups leave the field null, so one holder class can serve several product layouts.
 * Three lists gather whichever of their ids the layout contains. After construction, unbind may be
 * called once to drop every reference.
 */
package ru.zenrivia.store.product.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alibaba.library.SmartRatingBar;
import com.google.android.material.card.MaterialCardView;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;
import ru.rambler.libs.swipe_layout.SwipeLayout;

public class ProductRendererView$ProductViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder from construction until unbind. Its null value is the only record that
   * bindings were already cleared.
   */
  private ProductRendererView.ProductViewHolder target;

  /**
   * The source is the root of the inflated item, and every lookup searches only that subtree. The
   * quoted field names are used in the error message of a failed lookup.
   */
  public ProductRendererView$ProductViewHolder_ViewBinding(
      ProductRendererView.ProductViewHolder target, View source) {
    this.target = target;

    // Six lookups are required: root, discount, image, name, price and count. Any layout used with
    // this holder must contain these ids with matching view types, or creating the binding throws.
    target.mProductHolderRoot = Utils.findRequiredViewAsType(source, R.id.product_holder_root, "field 'mProductHolderRoot'", ViewGroup.class);
    // Each optional lookup stores null when the id is absent, so the holder must check such a
    // field before using it.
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
    target.mProductLabelsRecycler = Utils.findOptionalViewAsType(source, R.id.product_labels_recycler, "field 'mProductLabelsRecycler'", RecyclerView.class);
    target.mProductTypePieces = Utils.findOptionalViewAsType(source, R.id.product_type_pieces, "field 'mProductTypePieces'", TextView.class);
    target.mProductTypeWeight = Utils.findOptionalViewAsType(source, R.id.product_type_weight, "field 'mProductTypeWeight'", TextView.class);
    target.mProductKitType = Utils.findOptionalViewAsType(source, R.id.product_kit_type, "field 'mProductKitType'", MaterialCardView.class);
    target.mProductKitTypeIcon = Utils.findOptionalViewAsType(source, R.id.product_kit_type_icon, "field 'mProductKitTypeIcon'", TextView.class);
    target.mProductKitTypeFrom = Utils.findOptionalViewAsType(source, R.id.product_kit_type_from, "field 'mProductKitTypeFrom'", TextView.class);
    target.mProductKitTypeValue = Utils.findOptionalViewAsType(source, R.id.product_kit_type_value, "field 'mProductKitTypeValue'", TextView.class);
    // Bound under the plain id "container". The same view is also the last member of the
    // mAmountViews list.
    target.mTypeContainer = Utils.findOptionalViewAsType(source, R.id.container, "field 'mTypeContainer'", ViewGroup.class);
    target.mProductPriceByQty = Utils.findOptionalViewAsType(source, R.id.product_price_by_qty, "field 'mProductPriceByQty'", TextView.class);
    target.mImageAnim = Utils.findOptionalViewAsType(source, R.id.product_image_anim_container, "field 'mImageAnim'", ViewGroup.class);
    // Each findViewById returns null for an id the layout lacks, and listFilteringNull drops those
    // entries. The list therefore holds only present views in the given order and may be empty.
    // product_divider has no field of its own and is reachable only through these lists.
    target.mAmountViews = Utils.listFilteringNull(new View[]{source.findViewById(R.id.product_amount), source.findViewById(R.id.product_amount_minus), source.findViewById(R.id.product_divider), source.findViewById(R.id.product_weight), source.findViewById(R.id.container)});
    // Like box and cart button, which the holder shows or hides together as one group.
    target.mRightViews = Utils.listFilteringNull(new View[]{source.findViewById(R.id.product_like), source.findViewById(R.id.product_cart)});
    // Divider and weight label also sit in mAmountViews, and the weight label in mProductWeight
    // too, so one view object can appear in several places.
    target.mWeightViews = Utils.listFilteringNull(new View[]{source.findViewById(R.id.product_divider), source.findViewById(R.id.product_weight)});
  }

  @Override
  public void unbind() {
    // Reads the field into a local and clears it before clearing the views, so a second unbind
    // call finds null and throws.
    ProductRendererView.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field, lists included, stops the holder from keeping references to the views.
    // The lists are set to null rather than emptied.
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
    target.mProductLabelsRecycler = null;
    target.mProductTypePieces = null;
    target.mProductTypeWeight = null;
    target.mProductKitType = null;
    target.mProductKitTypeIcon = null;
    target.mProductKitTypeFrom = null;
    target.mProductKitTypeValue = null;
    target.mTypeContainer = null;
    target.mProductPriceByQty = null;
    target.mImageAnim = null;
    target.mAmountViews = null;
    target.mRightViews = null;
    target.mWeightViews = null;
  }
}
