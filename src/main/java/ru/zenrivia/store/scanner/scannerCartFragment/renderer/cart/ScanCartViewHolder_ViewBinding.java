/*
 * Connects ScanCartViewHolder to its layout. The constructor looks up each view by id, casts it to
 * the field's type and assigns it, and routes clicks on the remove-all, toggle and collapse
 * buttons to the holder's onViewClicked. It keeps those three views so that unbind can detach
 * their listeners before clearing every field it set. The constructor must run before the holder
 * uses any field, and unbind may run only once.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer.cart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ScanCartViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it to detect a second call.
   */
  private ScanCartViewHolder target;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View mRemoveAllView;

  private View mSwitchVisibleView;

  private View mCollapseView;

  /**
   * Every view except product_allow_shipments is looked up as required, so a layout lacking one
   * fails here instead of leaving a null field.
   */
  @UiThread
  public ScanCartViewHolder_ViewBinding(final ScanCartViewHolder target, View source) {
    this.target = target;

    target.mCartProductsCountLabel = Utils.findRequiredViewAsType(source, R.id.cart_products_count_label, "field 'mCartProductsCountLabel'", TextView.class);
    target.mCartProductsCount = Utils.findRequiredViewAsType(source, R.id.cart_products_count, "field 'mCartProductsCount'", TextView.class);
    target.mCartProductsWeight = Utils.findRequiredViewAsType(source, R.id.cart_products_weight, "field 'mCartProductsWeight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'");
    target.mCartProductsRemoveAll = Utils.castView(view, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'", ImageButton.class);
    mRemoveAllView = view;
    // The debouncing listener filters quick repeated taps so they do not each reach onViewClicked;
    // the toggle and collapse buttons below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCartProductsRecycler = Utils.findRequiredViewAsType(source, R.id.cart_products_recycler, "field 'mCartProductsRecycler'", RecyclerView.class);
    target.mCartProductsContainer = Utils.findRequiredViewAsType(source, R.id.cart_products_container, "field 'mCartProductsContainer'", ViewGroup.class);
    target.mCartProductsSpacing = Utils.findRequiredView(source, R.id.cart_products_spacing, "field 'mCartProductsSpacing'");
    view = Utils.findRequiredView(source, R.id.cart_products_switch_visible, "field 'mCartProductsSwitchVisible'");
    target.mCartProductsSwitchVisible = Utils.castView(view, R.id.cart_products_switch_visible, "field 'mCartProductsSwitchVisible'", AppCompatButton.class);
    mSwitchVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSave = Utils.findRequiredViewAsType(source, R.id.cart_products_save, "field 'mSave'", Button.class);
    target.mSplitProducts = Utils.findRequiredView(source, R.id.cart_products_split, "field 'mSplitProducts'");
    target.mSwitchBackground = Utils.findRequiredView(source, R.id.cart_products_switch_background, "field 'mSwitchBackground'");
    view = Utils.findRequiredView(source, R.id.cart_products_collapse, "field 'mCollapse'");
    target.mCollapse = Utils.castView(view, R.id.cart_products_collapse, "field 'mCollapse'", Button.class);
    mCollapseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookup: the field stays null when the layout has no such view, matching its
    // @Nullable declaration.
    target.mProductAllowShipments = Utils.findOptionalViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
  }

  /**
   * Clears the holder's view fields so the holder no longer references the views, and removes the
   * click listeners that reference the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScanCartViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCartProductsCountLabel = null;
    target.mCartProductsCount = null;
    target.mCartProductsWeight = null;
    target.mCartProductsRemoveAll = null;
    target.mCartProductsRecycler = null;
    target.mCartProductsContainer = null;
    target.mCartProductsSpacing = null;
    target.mCartProductsSwitchVisible = null;
    target.mSave = null;
    target.mSplitProducts = null;
    target.mSwitchBackground = null;
    target.mCollapse = null;
    target.mProductAllowShipments = null;

    // Each listener captures target, so detaching them stops the views from keeping the holder
    // reachable.
    mRemoveAllView.setOnClickListener(null);
    mRemoveAllView = null;
    mSwitchVisibleView.setOnClickListener(null);
    mSwitchVisibleView = null;
    mCollapseView.setOnClickListener(null);
    mCollapseView = null;
  }
}
