/*
 * Binds the fields of a ProductsListViewHolder to views found under a given root view, wires click
 * handling, and undoes both in unbind. The constructor looks up each view by resource id, casts it
 * to the field's type and stores it on the holder. Three of those views also get a debounced click
 * listener and are kept in this object's own view fields so that unbind can detach their
 * listeners. unbind may be called only once, and the holder's view fields are null after it.
 */
package ru.zenrivia.store.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductsListViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private ProductsListViewHolder target;

  private View view7f09015b;

  private View view7f090160;

  private View view7f090156;

  public ProductsListViewHolder_ViewBinding(final ProductsListViewHolder target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing from the
    // layout or the view has another type. The layout must therefore contain every id used here
    // except the optional one at the end.
    target.mCartProductsCountLabel = Utils.findRequiredViewAsType(source, R.id.cart_products_count_label, "field 'mCartProductsCountLabel'", TextView.class);
    target.mCartProductsCount = Utils.findRequiredViewAsType(source, R.id.cart_products_count, "field 'mCartProductsCount'", TextView.class);
    target.mCartProductsWeight = Utils.findRequiredViewAsType(source, R.id.cart_products_weight, "field 'mCartProductsWeight'", TextView.class);
    // The remove-all, switch-visible and collapse buttons all call the same onViewClicked, which
    // receives the clicked view and has to tell the buttons apart by it.
    view = Utils.findRequiredView(source, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'");
    target.mCartProductsRemoveAll = Utils.castView(view, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'", ImageButton.class);
    view7f09015b = view;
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
    view7f090160 = view;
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
    view7f090156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookup: the field stays null when the layout has no view with this id, so code
    // reading it must handle null.
    target.mProductAllowShipments = Utils.findOptionalViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductsListViewHolder target = this.target;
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

    // Removing the listeners drops the anonymous listeners' references to the holder captured in
    // the constructor.
    view7f09015b.setOnClickListener(null);
    view7f09015b = null;
    view7f090160.setOnClickListener(null);
    view7f090160 = null;
    view7f090156.setOnClickListener(null);
    view7f090156 = null;
  }
}
