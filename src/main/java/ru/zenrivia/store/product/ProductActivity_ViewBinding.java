/*
 * Connects a product screen's views to the fields of ProductActivity and routes clicks on share,
 * like, the amount group, the kit type card and the pieces and weight labels to the activity's
 * handlers. The constructor first lets the base store binding bind its own views, then looks up
 * each view by id under the given root and assigns it to the target field. For six views it also
 * attaches a listener and keeps the view in a field of this class. unbind may run only once: it
 * nulls the target fields, removes those listeners, then clears the base binding.
 */
package ru.zenrivia.store.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alibaba.library.SmartRatingBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import ru.zenrivia.base.ui.CustomRadioGroup;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ProductActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  /**
   * Used to detect a second unbind call and to reach the activity's fields; the first unbind sets
   * it to null.
   */
  private ProductActivity target;

  /**
   * Each of these six fields keeps a view that received a listener, so unbind can detach it
   * without another id lookup.
   */
  private View productShareView;

  private View productLikeView;

  private View productAmountRootView;

  private View productKitTypeView;

  private View productTypePiecesView;

  private View productTypeWeightView;

  /**
   * Uses the window's decor view as the lookup root, so every id below must exist somewhere in the
   * activity's window and its views must already be inflated, or the first required lookup throws.
   */
  public ProductActivity_ViewBinding(ProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    // The base class binds its views first, against the same root; its unbind is called last,
    // after this class has cleared its own bindings.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view is not of the given class, and the quoted text names the field in that message. So
    // a layout lacking any of these ids fails here at bind time instead of later with a null
    // field.
    target.mProductScreenContainer = Utils.findRequiredViewAsType(source, R.id.product_screen_container, "field 'mProductScreenContainer'", ViewGroup.class);
    target.mProductHeaderContainer = Utils.findRequiredViewAsType(source, R.id.product_header_container, "field 'mProductHeaderContainer'", ViewGroup.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
    // A view that needs both a field and a listener is looked up once and then cast, so the same
    // View instance ends up in the field, in productShareView and as the click source.
    view = Utils.findRequiredView(source, R.id.product_share, "field 'mProductShare' and method 'onClickShare'");
    target.mProductShare = Utils.castView(view, R.id.product_share, "field 'mProductShare'", ImageButton.class);
    productShareView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onClickShare only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    target.mProductImageRecycler = Utils.findRequiredViewAsType(source, R.id.product_image_recycler, "field 'mProductImageRecycler'", RecyclerView.class);
    target.mProductOneFeature = Utils.findRequiredViewAsType(source, R.id.product_one_feature, "field 'mProductOneFeature'", TextView.class);
    target.mProductDiscount = Utils.findRequiredViewAsType(source, R.id.product_discount, "field 'mProductDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_like, "field 'mProductLike' and method 'onCheckedLike'");
    target.mProductLike = Utils.castView(view, R.id.product_like, "field 'mProductLike'", CheckBox.class);
    productLikeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedLike(p0, p1);
      }
    });
    target.mProductRatingText = Utils.findRequiredViewAsType(source, R.id.product_rating_text, "field 'mProductRatingText'", TextView.class);
    target.mProductRating = Utils.findRequiredViewAsType(source, R.id.product_rating, "field 'mProductRating'", SmartRatingBar.class);
    target.mProductLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.product_loyalty_points, "field 'mProductLoyaltyPoints'", TextView.class);
    target.mProductPriceOld = Utils.findRequiredViewAsType(source, R.id.product_price_old, "field 'mProductPriceOld'", TextView.class);
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
    target.mProductCount = Utils.findRequiredViewAsType(source, R.id.product_count, "field 'mProductCount'", TextView.class);
    target.mProductAddInCart = Utils.findRequiredViewAsType(source, R.id.product_add_in_cart, "field 'mProductAddInCart'", ImageButton.class);
    target.mProductTabs = Utils.findRequiredViewAsType(source, R.id.product_tabs, "field 'mProductTabs'", TabLayout.class);
    target.mProductPager = Utils.findRequiredViewAsType(source, R.id.product_pager, "field 'mProductPager'", ViewPager.class);
    target.mProductAmountPlus = Utils.findRequiredViewAsType(source, R.id.product_amount_plus, "field 'mProductAmountPlus'", ImageButton.class);
    target.mProductAmount = Utils.findRequiredViewAsType(source, R.id.product_amount, "field 'mProductAmount'", TextView.class);
    target.mProductAllowShipments = Utils.findRequiredViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
    target.mProductAmountMinus = Utils.findRequiredViewAsType(source, R.id.product_amount_minus, "field 'mProductAmountMinus'", ImageButton.class);
    target.mImageIndicator = Utils.findRequiredViewAsType(source, R.id.product_image_indicator, "field 'mImageIndicator'", ScrollingPagerIndicator.class);
    target.mProductDontCartDescription = Utils.findRequiredViewAsType(source, R.id.product_dont_cart_description, "field 'mProductDontCartDescription'", TextView.class);
    target.mProductPack = Utils.findRequiredViewAsType(source, R.id.product_pack, "field 'mProductPack'", CustomRadioGroup.class);
    target.mProductCountRoot = Utils.findRequiredViewAsType(source, R.id.product_count_root, "field 'mProductCountRoot'", RelativeLayout.class);
    target.mProductCountPerPack = Utils.findRequiredViewAsType(source, R.id.product_count_pack_root, "field 'mProductCountPerPack'", RelativeLayout.class);
    target.mProductCountText = Utils.findRequiredViewAsType(source, R.id.product_count_text, "field 'mProductCountText'", TextView.class);
    target.mProductCountPerPackText = Utils.findRequiredViewAsType(source, R.id.product_count_per_pack_text, "field 'mProductCountPerPackText'", TextView.class);
    target.mProductCountRadio = Utils.findRequiredViewAsType(source, R.id.product_count_radio, "field 'mProductCountRadio'", RadioButton.class);
    target.mProductCountPackRadio = Utils.findRequiredViewAsType(source, R.id.product_count_pack_radio, "field 'mProductCountPackRadio'", RadioButton.class);
    // Four views share onViewClicked: the amount root, the kit type card and the pieces and weight
    // labels. Each passes the clicked view, so the handler receives the one that was tapped.
    view = Utils.findRequiredView(source, R.id.product_amount_root, "field 'mProductAmountRoot' and method 'onViewClicked'");
    target.mProductAmountRoot = Utils.castView(view, R.id.product_amount_root, "field 'mProductAmountRoot'", ViewGroup.class);
    productAmountRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProductLabelsRecycler = Utils.findRequiredViewAsType(source, R.id.product_labels_recycler, "field 'mProductLabelsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.product_kit_type, "field 'mProductKitType' and method 'onViewClicked'");
    target.mProductKitType = Utils.castView(view, R.id.product_kit_type, "field 'mProductKitType'", MaterialCardView.class);
    productKitTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProductKitTypeIcon = Utils.findRequiredViewAsType(source, R.id.product_kit_type_icon, "field 'mProductKitTypeIcon'", TextView.class);
    target.mProductKitTypeFrom = Utils.findRequiredViewAsType(source, R.id.product_kit_type_from, "field 'mProductKitTypeFrom'", TextView.class);
    target.mProductKitTypeValue = Utils.findRequiredViewAsType(source, R.id.product_kit_type_value, "field 'mProductKitTypeValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.product_type_pieces, "field 'mProductTypePieces' and method 'onViewClicked'");
    target.mProductTypePieces = Utils.castView(view, R.id.product_type_pieces, "field 'mProductTypePieces'", TextView.class);
    productTypePiecesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_type_weight, "field 'mProductTypeWeight' and method 'onViewClicked'");
    target.mProductTypeWeight = Utils.castView(view, R.id.product_type_weight, "field 'mProductTypeWeight'", TextView.class);
    productTypeWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProductPriceByQty = Utils.findRequiredViewAsType(source, R.id.product_price_by_qty, "field 'mProductPriceByQty'", TextView.class);
    target.mProductAnimContainer = Utils.findRequiredViewAsType(source, R.id.product_anim_contaoner, "field 'mProductAnimContainer'", ViewGroup.class);
    // The amount group is looked up again by id, so the list holds the same instances as
    // mProductAmountPlus, mProductAmount, mProductAmountMinus and mProductAmountRoot, in that
    // order. findRequiredView throws instead of returning null, so listFilteringNull always yields
    // four entries here.
    target.mAmountViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.product_amount_plus, "field 'mAmountViews'"), Utils.findRequiredView(source, R.id.product_amount, "field 'mAmountViews'"), Utils.findRequiredView(source, R.id.product_amount_minus, "field 'mAmountViews'"), Utils.findRequiredView(source, R.id.product_amount_root, "field 'mAmountViews'"));
    // A one-element list holding the same button as mProductAddInCart.
    target.mCartViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.product_add_in_cart, "field 'mCartViews'"));
  }

  @Override
  public void unbind() {
    // Read into a local before clearing, so a second call sees null and throws instead of silently
    // doing nothing.
    ProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to its views, so code that touches them
    // after unbind gets a NullPointerException.
    target.mProductScreenContainer = null;
    target.mProductHeaderContainer = null;
    target.mProductName = null;
    target.mProductShare = null;
    target.mProductImageRecycler = null;
    target.mProductOneFeature = null;
    target.mProductDiscount = null;
    target.mProductLike = null;
    target.mProductRatingText = null;
    target.mProductRating = null;
    target.mProductLoyaltyPoints = null;
    target.mProductPriceOld = null;
    target.mProductPrice = null;
    target.mProductCount = null;
    target.mProductAddInCart = null;
    target.mProductTabs = null;
    target.mProductPager = null;
    target.mProductAmountPlus = null;
    target.mProductAmount = null;
    target.mProductAllowShipments = null;
    target.mProductAmountMinus = null;
    target.mImageIndicator = null;
    target.mProductDontCartDescription = null;
    target.mProductPack = null;
    target.mProductCountRoot = null;
    target.mProductCountPerPack = null;
    target.mProductCountText = null;
    target.mProductCountPerPackText = null;
    target.mProductCountRadio = null;
    target.mProductCountPackRadio = null;
    target.mProductAmountRoot = null;
    target.mProductLabelsRecycler = null;
    target.mProductKitType = null;
    target.mProductKitTypeIcon = null;
    target.mProductKitTypeFrom = null;
    target.mProductKitTypeValue = null;
    target.mProductTypePieces = null;
    target.mProductTypeWeight = null;
    target.mProductPriceByQty = null;
    target.mProductAnimContainer = null;
    target.mAmountViews = null;
    target.mCartViews = null;

    // Each anonymous listener captures target, so detaching them stops the views from keeping the
    // activity reachable.
    productShareView.setOnClickListener(null);
    productShareView = null;
    ((CompoundButton) productLikeView).setOnCheckedChangeListener(null);
    productLikeView = null;
    productAmountRootView.setOnClickListener(null);
    productAmountRootView = null;
    productKitTypeView.setOnClickListener(null);
    productKitTypeView = null;
    productTypePiecesView.setOnClickListener(null);
    productTypePiecesView = null;
    productTypeWeightView.setOnClickListener(null);
    productTypeWeightView = null;

    // Runs after this class has cleared its own state, the reverse of the constructor, where the
    // base class bound first.
    super.unbind();
  }
}
