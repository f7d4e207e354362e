/*
 * Holds a list of products and its params block, filled by Gson from the products and params
 * fields. Either field stays null when missing, and unlike OrderList it is not Parcelable.
 */
package ru.zenrivia.store.api.entities.pojo.products;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.Params;
import shop.tornado.base.api.entities.pojo.product.Product;

public class Products
{
    public Products()
    {
        //empty
    }

    public List<Product> getProducts()
    {
        return mProducts;
    }

    public Params getParams()
    {
        return mParams;
    }

    @SerializedName("params")
    private Params mParams;

    @SerializedName("products")
    private List<Product> mProducts;
}
