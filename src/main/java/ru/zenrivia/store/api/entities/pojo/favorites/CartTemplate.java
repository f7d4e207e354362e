/*
 * Gson fills a named cart template from JSON with its id, name and list of products; there are no
 * setters, so the fields are set only by parsing.
 */
package ru.zenrivia.store.api.entities.pojo.favorites;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.product.Product;

/**
 * Шаблон корзины: сохранённый под именем набор товаров с количествами.
 */
public class CartTemplate {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Null if the JSON has no "products" key.
     */
    @SerializedName("products")
    private List<Product> mProducts;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<Product> getProducts() {
        return mProducts;
    }
}
