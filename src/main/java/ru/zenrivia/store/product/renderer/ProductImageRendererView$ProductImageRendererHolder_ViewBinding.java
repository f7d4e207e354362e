/*
 * Finds the single product image view of a gallery row by id and stores it in the holder's field.
 * unbind nulls that field, and a second unbind throws.
 */
package ru.zenrivia.store.product.renderer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductImageRendererView$ProductImageRendererHolder_ViewBinding implements Unbinder {
  private ProductImageRendererView.ProductImageRendererHolder target;

  @UiThread
  public ProductImageRendererView$ProductImageRendererHolder_ViewBinding(
      ProductImageRendererView.ProductImageRendererHolder target, View source) {
    this.target = target;

    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.product_image_item, "field 'mProductImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductImageRendererView.ProductImageRendererHolder target = this.target;
    // A null target means this binding was already cleared, so calling unbind again is rejected
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProductImage = null;
  }
}
