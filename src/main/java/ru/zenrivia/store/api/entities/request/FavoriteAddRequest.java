/*
 * Body that sends product ids as a JSON array of integers under products.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class FavoriteAddRequest {
    @SerializedName("products")
    private int[] mProductIds;

    public void setProductIds(int[] productIds) {
        mProductIds = productIds;
    }

    public static FavoriteAddRequest createFavoriteAddRequest(String... productIds) {
        // Each id must be a decimal integer string, so "42" becomes 42. A non-numeric or null id
        // makes Integer.parseInt throw NumberFormatException, and no ids give an empty array.
        int[] integers = new int[productIds.length];
        for (int i = 0; i < productIds.length; i++) {
            integers[i] = Integer.parseInt(productIds[i]);
        }
        FavoriteAddRequest request = new FavoriteAddRequest();
        request.setProductIds(integers);
        return request;
    }
}
