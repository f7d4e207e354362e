/*
 * Product list model that picks the vertical product row layout as its view type and reports a
 * vertical orientation; all other behaviour comes from the shared product model.
 */
package ru.zenrivia.store.product.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductVerticalRendererModel extends ProductRendererView.ProductRendererModel {
    public static final int TYPE = R.layout.product_vertical_holder;

    public ProductVerticalRendererModel(Product mProduct) {
        super(mProduct);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isVertical() {
        return true;
    }
}
