package ru.zenrivia.store.product.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

/**
 * Horizontal order item. Its layout id doubles as its view type.
 */
public class ProductOrderRendererModel extends ProductRendererView.ProductRendererModel{
    public static final int TYPE = R.layout.product_order_holder;

    public ProductOrderRendererModel(Product mProduct) {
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
