/*
 * Product list model that picks the certificate row layout as its view type and reports a
 * horizontal orientation; all other behaviour comes from the shared product model.
 */
package ru.zenrivia.store.product.renderer;

import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductCertificateModel extends ProductRendererView.ProductRendererModel {
    public static final int TYPE = R.layout.product_certificate_holder;

    public ProductCertificateModel(Product mProduct) {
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
