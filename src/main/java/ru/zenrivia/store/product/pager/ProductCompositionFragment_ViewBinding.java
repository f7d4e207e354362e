/*
 * Connects ProductCompositionFragment's annotated fields and its category click handler to views
 * in the inflated layout, and disconnects them on unbind. The constructor looks up each required
 * view by id and casts it to the field type. It then registers a debounced click listener on the
 * category container that calls onClickContainer, and builds the two view lists. unbind clears
 * every field, removes that listener and drops the target; it may run only once per binding.
 */
package ru.zenrivia.store.product.pager;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductCompositionFragment_ViewBinding implements Unbinder {
  private ProductCompositionFragment target;

  /**
   * Kept so unbind can remove the click listener from the category container.
   */
  private View view7f090188;

  public ProductCompositionFragment_ViewBinding(final ProductCompositionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the quoted field name goes into that error message.
    target.mProductCompositionText = Utils.findRequiredViewAsType(source, R.id.product_composition_text, "field 'mProductCompositionText'", TextView.class);
    target.mProductComposition = Utils.findRequiredViewAsType(source, R.id.product_composition, "field 'mProductComposition'", TextView.class);
    target.mProductCompositionProtein = Utils.findRequiredViewAsType(source, R.id.product_composition_protein, "field 'mProductCompositionProtein'", TextView.class);
    target.mProductCompositionFats = Utils.findRequiredViewAsType(source, R.id.product_composition_fats, "field 'mProductCompositionFats'", TextView.class);
    target.mProductCompositionCarbs = Utils.findRequiredViewAsType(source, R.id.product_composition_carbs, "field 'mProductCompositionCarbs'", TextView.class);
    target.mProductCompositionKkal = Utils.findRequiredViewAsType(source, R.id.product_composition_kkal, "field 'mProductCompositionKkal'", TextView.class);
    target.mCategoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'mCategoryIcon'", ImageView.class);
    target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mCategoryName'", TextView.class);
    target.mProductSimilarRecycler = Utils.findRequiredViewAsType(source, R.id.product_similar, "field 'mProductSimilarRecycler'", RecyclerView.class);
    target.mProductSimilarContainer = Utils.findRequiredViewAsType(source, R.id.product_similar_container, "field 'mProductSimilarContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.category_container, "method 'onClickContainer'");
    view7f090188 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open the
    // category twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContainer();
      }
    });
    target.mProductEnergyViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.product_energy_value_text, "field 'mProductEnergyViews'"), 
        Utils.findRequiredView(source, R.id.product_energy_value_description, "field 'mProductEnergyViews'"), 
        Utils.findRequiredView(source, R.id.product_energy_value_container, "field 'mProductEnergyViews'"));
    // The four value views are looked up again here, so they sit both in their own fields and in
    // this list.
    target.mProductEnergyContainers = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.product_composition_protein, "field 'mProductEnergyContainers'"), 
        Utils.findRequiredView(source, R.id.product_composition_fats, "field 'mProductEnergyContainers'"), 
        Utils.findRequiredView(source, R.id.product_composition_carbs, "field 'mProductEnergyContainers'"), 
        Utils.findRequiredView(source, R.id.product_composition_kkal, "field 'mProductEnergyContainers'"));
  }

  @Override
  public void unbind() {
    ProductCompositionFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductCompositionText = null;
    target.mProductComposition = null;
    target.mProductCompositionProtein = null;
    target.mProductCompositionFats = null;
    target.mProductCompositionCarbs = null;
    target.mProductCompositionKkal = null;
    target.mCategoryIcon = null;
    target.mCategoryName = null;
    target.mProductSimilarRecycler = null;
    target.mProductSimilarContainer = null;
    target.mProductEnergyViews = null;
    target.mProductEnergyContainers = null;

    // Removing the listener drops its reference to the fragment held through target.
    view7f090188.setOnClickListener(null);
    view7f090188 = null;
  }
}
