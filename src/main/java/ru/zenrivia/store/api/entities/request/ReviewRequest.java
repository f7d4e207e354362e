/*
 * Request body for creating or updating a review: callers fill it through setters, and Gson writes
 * each field under its snake_case key before it goes to the discussion endpoints.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class ReviewRequest {
    @SerializedName("object_id")
    private String mObjectId;
    @SerializedName("object_type")
    private String mObjectType;
    @SerializedName("message")
    private String mMessage;
    /**
     * The rating is held as a String, so Gson emits it as a JSON string rather than a number.
     */
    @SerializedName("rating_value")
    private String mRatingValue;

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    public void setObjectType(String objectType) {
        this.mObjectType = objectType;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setRatingValue(String ratingValue) {
        this.mRatingValue = ratingValue;
    }

}
