/*
 * Body with an integer is_ready flag. Unless setReady is called, it is sent as 0.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class OrderReadyInShopRequest {
    @SerializedName("is_ready")
    private int mReady;

    public void setReady(int ready) {
        mReady = ready;
    }
}
