/*
 * Connects ScanGoProductViewHolder's fields to views found under a source view and sends clicks on
 * three buttons to onViewClicked. The constructor looks up each view by id and casts it to the
 * field's type; a required lookup throws with the quoted field name when the view is missing or
 * has the wrong type, while the shipments label is optional and may stay null. unbind undoes all
 * of this by nulling every field and removing the three click listeners; a second call throws.
 */
package ru.zenrivia.store.scanner.scannerCartFragment.renderer;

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

public class ScanGoProductViewHolder_ViewBinding implements Unbinder {
  private ScanGoProductViewHolder target;

  /**
   * Keeps the views that carry click listeners so unbind can detach them.
   */
  private View view2131296603;
  private View view2131296598;
  private View view2131296608;

  public ScanGoProductViewHolder_ViewBinding(final ScanGoProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.mCartProductsCountLabel = Utils.findRequiredViewAsType(source, R.id.cart_products_count_label, "field 'mCartProductsCountLabel'", TextView.class);
    target.mCartProductsCount = Utils.findRequiredViewAsType(source, R.id.cart_products_count, "field 'mCartProductsCount'", TextView.class);
    target.mCartProductsWeight = Utils.findRequiredViewAsType(source, R.id.cart_products_weight, "field 'mCartProductsWeight'", TextView.class);
    // Found first as a plain View and then cast, so the same reference can be stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'");
    target.mCartProductsRemoveAll = Utils.castView(view, R.id.cart_products_remove_all, "field 'mCartProductsRemoveAll'", ImageButton.class);
    view2131296603 = view;
    // A debouncing listener ignores a click that arrives before the previous one's reset runs, so
    // a rapid double tap reaches onViewClicked once.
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
    view2131296608 = view;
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
    view2131296598 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookup: yields null instead of throwing when the layout has no such view.
    target.mProductAllowShipments = Utils.findOptionalViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy is needed because the field is cleared before the target's views are nulled.
    ScanGoProductViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise dereference the null target.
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

    // Removing the listeners drops their references to the target, so it is no longer held through
    // these views.
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296608.setOnClickListener(null);
    view2131296608 = null;
    view2131296598.setOnClickListener(null);
    view2131296598 = null;
  }
}
