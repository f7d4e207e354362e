/*
 * Attaches a ProductLabelHolder's text and icon fields to views found by id under a given root
 * view, and detaches them again. The constructor fills both fields at once. unbind nulls the
 * fields and works only once per binding, because a second call finds no target and throws.
 */
package ru.zenrivia.store.product.renderer.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductLabelRendererView$ProductLabelHolder_ViewBinding implements Unbinder {
    private ProductLabelRendererView.ProductLabelHolder target;

    @UiThread
    public ProductLabelRendererView$ProductLabelHolder_ViewBinding(ProductLabelRendererView.ProductLabelHolder target, View source) {
        this.target = target;

        target.mProductLabelText = Utils.findRequiredViewAsType(source, R.id.product_label_text, "field 'mProductLabelText'", TextView.class);
        target.mProductLabelIcon = Utils.findRequiredViewAsType(source, R.id.product_label_icon, "field 'mProductLabelIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductLabelRendererView.ProductLabelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a repeated unbind hit the check
        // above.
        this.target = null;

        target.mProductLabelText = null;
        target.mProductLabelIcon = null;
    }
}
