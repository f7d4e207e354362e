/*
 * Maps a returned-product JSON record, holding an amount, a product id, a main image and a name,
 * and can turn it into a Product. Unlike the other models in this package it is not Parcelable.
 */
package shop.tornado.base.api.entities.pojo.product;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;

public class ProductReturned {

    @SerializedName("amount")
    private BigDecimal mAmount;
    @SerializedName("product_id")
    private String mId;
    @SerializedName("main_pair")
    private RestMapImage mMainImage;
    @SerializedName("product")
    private String mName;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public RestMapImage getMainImage() {
        return mMainImage;
    }

    /**
     * Builds a new Product on each call by copying the id, amount and name; a missing main image
     * is replaced by a new RestMapImage rather than passed on as null.
     */
    public Product getProduct() {
        Product product = new Product();
        product.setId(mId);
        product.setAmount(mAmount);
        product.setName(mName);
        product.setMainImage(mMainImage == null ? new RestMapImage() : mMainImage);
        return product;
    }
}
