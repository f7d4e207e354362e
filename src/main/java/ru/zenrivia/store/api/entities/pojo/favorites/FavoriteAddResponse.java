/*
 * Holds the cart_ids map from a favorite-add response as Gson parses it, keyed by string with Long
 * values.
 */
package ru.zenrivia.store.api.entities.pojo.favorites;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FavoriteAddResponse {
    @SerializedName("cart_ids")
    private Map<String, Long> mCartIds;

    public Map<String, Long> getCartIds() {
        return mCartIds;
    }
}
