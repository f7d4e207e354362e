/*
 * Drives a collapsible list of scanned products on a store screen. It binds the screen's views,
 * fills the RecyclerView through a RendererRecyclerAdapter, and shows the item count and total
 * weight. setProductsList is the main entry point: it updates the count, the weight and button
 * visibility, re-renders the list only while expanded, and keeps a copy in mLastProducts that
 * expand and the toggle button render again later. setVisibleForCart and setVisibleForCartWithSave
 * only store flags, which are read on the next setProductsExpanded or setProductsList call;
 * setVisibleSaveCart reapplies the state at once. Collapsing empties the adapter instead of hiding
 * the RecyclerView.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.OnItemClickListener;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.cart.renderer.ProductAllowShipmentsRendererView;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;

public class ScanGoProductViewHolder {
  private final Map<String, List<ScanGoProduct>> mProductsInCeriticates = new HashMap<>();

  @BindView(R.id.cart_products_count_label) TextView mCartProductsCountLabel;
  @BindView(R.id.cart_products_count) TextView mCartProductsCount;
  @BindView(R.id.cart_products_weight) TextView mCartProductsWeight;
  @BindView(R.id.cart_products_remove_all) ImageButton mCartProductsRemoveAll;
  @BindView(R.id.cart_products_recycler) RecyclerView mCartProductsRecycler;
  @BindView(R.id.cart_products_container) ViewGroup mCartProductsContainer;
  @BindView(R.id.cart_products_spacing) View mCartProductsSpacing;
  @BindView(R.id.cart_products_switch_visible) AppCompatButton mCartProductsSwitchVisible;
  @BindView(R.id.cart_products_save) Button mSave;
  @BindView(R.id.cart_products_split) View mSplitProducts;
  @BindView(R.id.cart_products_switch_background) View mSwitchBackground;
  @BindView(R.id.cart_products_collapse) Button mCollapse;
  @BindView(R.id.product_allow_shipments) TextView mProductAllowShipments;

  /**
   * Starts false, so the call from setupViews lays the screen out collapsed.
   */
  private boolean mProductsExpanded;
  private boolean mIsVisibleForCart;
  private boolean mIsVisibleForScan;
  private boolean mVisibleSaveCart;
  /**
   * Null until the first setProductsList and again after clearShoppingCart; while null,
   * setProductsExpanded leaves the remove-all and save buttons as they are, and expand renders
   * nothing.
   */
  private List<ScanGoProduct> mLastProducts;
  private RendererRecyclerAdapter mAdapter;
  private final ProductsListListener mProductsListListener;
  /**
   * Passed to the product renderer, and setRecyclerItems builds models only when it equals this
   * layout id.
   */
  private final int mRendererModelType;

  public ScanGoProductViewHolder(final BaseStoreActivity screenActivity, final ProductsListListener productsListListener) {
    // Binding must come first because setupViews reads the bound RecyclerView and buttons.
    ButterKnife.bind(this, screenActivity);

    mProductsListListener = productsListListener;
    mRendererModelType = R.layout.product_order_holder;

    setupViews(screenActivity);
  }

  protected Context getContext() {
    return mCartProductsRecycler.getContext();
  }

  private void setupViews(final BaseStoreActivity screenActivity) {
    mAdapter = new RendererRecyclerAdapter();
    mAdapter.registerRenderer(
        new ScanProductRendererView(screenActivity, mRendererModelType, (view, item, position) -> {
          // Only clicks on the row root reach the listener; clicks on any other view inside a row
          // are dropped here.
          if (view.getId() == R.id.product_holder_root) mProductsListListener.onProductClicked(item);
        }));

    ((SimpleItemAnimator)mCartProductsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

    mCartProductsRecycler.setAdapter(mAdapter);

    setProductsExpanded(mProductsExpanded);
  }

  public void setVisibleForCartWithSave(final boolean visible) {
    mIsVisibleForCart = visible;
    mVisibleSaveCart = visible;
  }

  public void setVisibleForCart(boolean visibleForCart) {
    mIsVisibleForCart = visibleForCart;
  }

  public void setVisibleSaveCart(boolean visibleSave) {
    mVisibleSaveCart = visibleSave;

    // Reapplies the current state so the save button's visibility changes immediately instead of
    // waiting for the next update.
    setProductsExpanded(mProductsExpanded);
  }

  public void setVisibleForScan(boolean visibleForScan) {
    mIsVisibleForScan = visibleForScan;
  }

  public void expand() {
    setProductsExpanded(true);
    // With a null snapshot the header shows as expanded but the adapter keeps whatever it held.
    setRecyclerItems(mLastProducts);
  }

  /**
   * Updates only the header and buttons, not the adapter's items, so callers render or clear the
   * rows themselves. Remove-all shows only for a non-empty list that is both expanded and visible
   * for cart; save shows for a non-empty list with the save flag set.
   */
  public void setProductsExpanded(final boolean expand) {
    mProductsExpanded = expand;

    ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.DRAWABLE_RIGHT, mProductsExpanded ? R.drawable.vector_arrow_up_white :
        R.drawable.vector_arrow_down_white);
    ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.TEXT, mProductsExpanded ? R.string.cart_products_collapse_list : R.string.cart_products_list);
    ViewCollections.set(mCartProductsSpacing, ViewUtils.VISIBLE, mProductsExpanded);
    ViewCollections.set(mCollapse, ViewUtils.VISIBLE, mProductsExpanded);

    if (mLastProducts != null) {
      ViewCollections.set(mCartProductsRemoveAll, ViewUtils.VISIBLE, mLastProducts.isEmpty() ? false : mProductsExpanded && mIsVisibleForCart);
      ViewCollections.set(mSave, ViewUtils.VISIBLE, mLastProducts.isEmpty() ? false : mVisibleSaveCart);
    }

    changeParams(expand);
  }

  public void setProductsList(final List<ScanGoProduct> countProduct) {
    // A null list is ignored and leaves both the views and the snapshot unchanged.
    if (countProduct == null) return;

    mCartProductsCount.setText(String.valueOf(countProduct.size()));

    ViewCollections.set(mCartProductsRemoveAll, ViewUtils.VISIBLE, countProduct.isEmpty() ? false : mProductsExpanded && mIsVisibleForCart);
    ViewCollections.set(mSave, ViewUtils.VISIBLE, countProduct.isEmpty() ? false : mVisibleSaveCart);
    ViewCollections.set(mCartProductsSwitchVisible, ViewUtils.VISIBLE, !countProduct.isEmpty());
    ViewCollections.set(mSwitchBackground, ViewUtils.VISIBLE, !countProduct.isEmpty());
    ViewCollections.set(mCartProductsWeight, ViewUtils.VISIBLE, !countProduct.isEmpty());

    // Sums amount times unit weight, skipping products with no product entity. For example,
    // amounts 2 and 1 with weights 0.25 and 0.3 give 0.8, which is below one, so it becomes 800
    // with the gram string.
    BigDecimal weight = BigDecimal.ZERO;
    for(ScanGoProduct scanProduct : countProduct) {
      scanProduct.getAmount().signum();
      BigDecimal quantity = scanProduct.getAmount();
      if (PojoUtils.isNotNull(scanProduct.getProduct())) weight = weight.add(quantity.multiply(scanProduct.getProduct().getWeight()));
    }

    // Below one kilogram the weight is shown in grams
    int weightMeasurementUnits;
    if (weight.compareTo(BigDecimal.ONE) < 0) {
      weight = weight.multiply(new BigDecimal(1000));
      weightMeasurementUnits = R.string.product_weight_g;
    } else {
      weightMeasurementUnits = R.string.product_weight_kg;
    }

    // Overrides the visibility set above, so the label also hides when the list is non-empty but
    // every weight adds to zero.
    ViewCollections.set(mCartProductsWeight, ViewUtils.VISIBLE, weight.signum() > 0);

    mCartProductsWeight.setText(getContext().getString(weightMeasurementUnits, FormatUtils.formatWeight(weight)));

    // Either branch re-renders only while expanded; a collapsed list leaves the adapter untouched,
    // and expand later renders from the snapshot.
    final boolean hasNewProduct = mLastProducts != null && mLastProducts.size() < countProduct.size();
    if (hasNewProduct && mProductsExpanded) {
      setRecyclerItems(countProduct)   ;
    } else if (mProductsExpanded) {
      setRecyclerItems(countProduct);
    }

    // Copied so later changes to the caller's list don't alter the snapshot that the next call
    // compares sizes against.
    mLastProducts = new ArrayList<>(countProduct);

    if (countProduct.isEmpty()) {
      // The expanded branch above has already set an empty item list, so this only resets the
      // header and buttons.
      setProductsExpanded(false);
    }
  }

  @Optional
  @OnClick({R.id.cart_products_remove_all, R.id.cart_products_switch_visible,
      R.id.cart_products_collapse})
  public void onViewClicked(final View view) {
    switch (view.getId()) {
      case R.id.cart_products_switch_visible:
        // Flips the flag, applies it, then renders the snapshot or empties the adapter. No case
        // handles the remove-all id.
        setProductsExpanded(mProductsExpanded = !mProductsExpanded);
        if (mProductsExpanded) {
          setRecyclerItems(mLastProducts);
        } else {
          mAdapter.setItems(Collections.emptyList(), Utils.diffCallback);
        }
        break;
      case R.id.cart_products_collapse:
        collapse();
        break;
    }
  }

  private void collapse() {
    setProductsExpanded(false);
    mAdapter.setItems(Collections.emptyList(), Utils.diffCallback);
  }

  /**
   * Adds a second renderer to the same adapter, which exists from construction, so shipment rows
   * can be shown alongside product rows.
   */
  public void setShipmentsClickListener(final Context context, final OnItemClickListener shipmentClickListener) {
    mAdapter.registerRenderer(new ProductAllowShipmentsRendererView(context,
        R.layout.shopping_cart_allow_shipments_holder, shipmentClickListener));
  }

  private void setRecyclerItems(final List<ScanGoProduct> countProduct) {
    if (countProduct == null) return;

    // Models are built from a copy, so the caller's list is only read.
    final List<ScanGoProduct> productSort = new ArrayList<>(countProduct);
    final List rendererModels = new ArrayList<>();

    for (ScanGoProduct scaGoProduct : productSort) {
      if (mRendererModelType == R.layout.product_order_holder)
        rendererModels.add(new ScanProductRendererView.ScanGoProductRendererModel(scaGoProduct));
    }

    mAdapter.setItems(rendererModels, Utils.diffCallback);
  }

  public void clearShoppingCart() {
    // After this, the next setProductsList does not count as adding products, and expand renders
    // nothing until new data arrives.
    mLastProducts = null;
  }

  /**
   * When expanded, save sits below the split line; when collapsed, it is pinned to the parent's
   * top. The count label's top margin is 15 dp when visible for cart and 8 dp otherwise.
   */
  private void changeParams(final boolean isVisible) {
    final RelativeLayout.LayoutParams paramsSave = (RelativeLayout.LayoutParams) mSave.getLayoutParams();
    if (isVisible) {
      paramsSave.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
      paramsSave.addRule(RelativeLayout.BELOW, R.id.cart_products_split);
    } else {
      paramsSave.removeRule(RelativeLayout.BELOW);
      paramsSave.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    }
    mSave.setLayoutParams(paramsSave);

    ViewCollections.set(mSplitProducts, ViewUtils.VISIBLE, isVisible);
    final ViewGroup.MarginLayoutParams paramsCount = (ViewGroup.MarginLayoutParams) mCartProductsCountLabel.getLayoutParams();
    paramsCount.topMargin = PixelUtils.getPixelsFromDp(getContext(), mIsVisibleForCart ? 15 : 8);
  }

  /**
   * Receives the product of any tapped row.
   */
  public interface ProductsListListener {
    void onProductClicked(final ScanGoProduct scanGoProduct);
  }
}
