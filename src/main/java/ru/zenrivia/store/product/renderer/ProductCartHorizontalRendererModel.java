/*
 * Product list model that picks the horizontal cart row layout as its view type and reports a
 * horizontal orientation; everything else comes from the shared product model.
 */
package ru.zenrivia.store.product.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductCartHorizontalRendererModel extends ProductRendererView.ProductRendererModel {
    public static final int TYPE = R.layout.product_cart_horizontal_holder;

    public ProductCartHorizontalRendererModel(Product mProduct) {
        super(mProduct);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isVertical() {
        return false;
    }
}
