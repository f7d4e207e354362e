/*
 * Product list model that picks the small template row layout as its view type and reports a
 * horizontal orientation; all other behaviour comes from the shared product model.
 */
package ru.zenrivia.store.product.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductSmallTemplateRendererModel extends ProductRendererView.ProductRendererModel {
    public static final int TYPE = R.layout.product_small_template_holder;

    public ProductSmallTemplateRendererModel(Product mProduct) {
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
