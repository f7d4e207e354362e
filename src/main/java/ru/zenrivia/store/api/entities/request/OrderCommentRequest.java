/*
 * Body carrying one order comment string. create sets it, and no setter exists afterwards.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class OrderCommentRequest {

    @SerializedName("comment")
    private String mComment;

    public static OrderCommentRequest create(String comment) {
        OrderCommentRequest request = new OrderCommentRequest();
        request.mComment = comment;
        return request;
    }
}
