/*
 * Describes one catalog banner received as JSON; Gson fills the private fields by their serialized
 * names, and the class exposes only getters, so its values come solely from parsing.
 */
package ru.zenrivia.store.api.entities.pojo.categories;

import com.google.gson.annotations.SerializedName;

/**
 * Баннер каталога. Нажатие ведёт на товар, иначе на категорию, иначе по ссылке.
 */
public class Banner {

    @SerializedName("id")
    private String mId;

    /**
     * Адрес картинки баннера
     */
    @SerializedName("image_url")
    private String mImageUrl;

    /**
     * Like productId and categoryId, stays null when the JSON lacks the key.
     */
    @SerializedName("url")
    private String mUrl;

    @SerializedName("product_id")
    private String mProductId;

    @SerializedName("category_id")
    private String mCategoryId;

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getCategoryId() {
        return mCategoryId;
    }
}
