/*
 * Represents one post in a product review thread: name, avatar URL, message text, rating and
 * timestamp, each kept as a String from JSON. Discussion parcels a list of these through CREATOR,
 * which calls the Parcel constructor.
 */
package shop.tornado.base.api.entities.pojo.review;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents one of product review.
 */
public class Review implements Parcelable {

    @SerializedName("post_id")
    private String mPostId;
    @SerializedName("name")
    private String mName;
    @SerializedName("avatar_url")
    private String mAvatarUrl;
    @SerializedName("message")
    private String mMessage;
    /**
     * Rating and timestamp are left as strings, so callers parse them if they need numbers or
     * dates.
     */
    @SerializedName("rating_value")
    private String mRatingValue;
    @SerializedName("timestamp")
    private String mTimestamp;

    /**
     * The six strings are read in the order post id, name, avatar URL, message, rating, timestamp,
     * matching writeToParcel line for line; a new field must be added at the same position on both
     * sides.
     */
    protected Review(Parcel in) {
        mPostId = in.readString();
        mName = in.readString();
        mAvatarUrl = in.readString();
        mMessage = in.readString();
        mRatingValue = in.readString();
        mTimestamp = in.readString();
    }

    public String getPostId() {
        return mPostId;
    }

    public String getName() {
        return mName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getRatingValue() {
        return mRatingValue;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPostId);
        dest.writeString(mName);
        dest.writeString(mAvatarUrl);
        dest.writeString(mMessage);
        dest.writeString(mRatingValue);
        dest.writeString(mTimestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
