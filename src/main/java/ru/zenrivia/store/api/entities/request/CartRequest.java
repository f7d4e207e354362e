/*
 * Builds the products map sent to cart calls, where each key maps to an update entry holding an
 * amount and a by-count flag. The factories create add, bulk-add and remove bodies. The add
 * methods extend an existing map and create it first when it is null.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.database.entities.CartEntity;

public class CartRequest {
    @SerializedName("products")
    private Map<String, UpdateInCartRequest> mProducts;

    public static CartRequest getAddRequest(String id, int amount) {
        CartRequest request = new CartRequest();
        // singletonMap is immutable, so calling add on a request built here throws
        // UnsupportedOperationException.
        request.mProducts = Collections.singletonMap(id, UpdateInCartRequest.getUpdateRequest(amount, false));
        return request;
    }

    public static CartRequest getAddProductsRequest(List<CartEntity> products) {
        CartRequest request = new CartRequest();
        request.mProducts = new HashMap<>();
        for (CartEntity productEntity : products) {
            // Every product is added with an amount of 1 and its own by-count flag. Duplicate
            // product ids keep only the last entry.
            UpdateInCartRequest updateRequest = UpdateInCartRequest.getUpdateRequest(1, productEntity.isByCount());
            request.mProducts.put(productEntity.getProductId(), updateRequest);
        }
        return request;
    }

    public static CartRequest getRemoveCartIdsRequest(List<String> cartIds) {
        CartRequest request = new CartRequest();
        // Every cart id in the list maps to this same single entry, which has amount 0.
        UpdateInCartRequest updateRequest = UpdateInCartRequest.getUpdateRequest(0, false);
        request.mProducts = new HashMap<>();
        for (String cartId : cartIds) {
            request.mProducts.put(cartId, updateRequest);
        }
        return request;
    }

    public void add(String cartId, int amount, boolean byCount) {
        if(mProducts == null) {
            mProducts = new HashMap<>();
        }
        mProducts.put(cartId, UpdateInCartRequest.getUpdateRequest(amount, byCount));
    }

    /**
     * Works like the int overload but passes the amount as a string to getUpdateRequest.
     */
    public void add(String cartId, String amount, boolean byCount) {
        if(mProducts == null) {
            mProducts = new HashMap<>();
        }
        mProducts.put(cartId, UpdateInCartRequest.getUpdateRequest(amount, byCount));
    }
}
