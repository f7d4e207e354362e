/*
 * Holds a product's review thread, meaning its id, type, average rating and list of Review posts,
 * read from JSON. It is parceled so it can travel between Android components, with each review
 * rebuilt through Review.CREATOR.
 */
package shop.tornado.base.api.entities.pojo.review;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * POJO class that represents response of product review.
 */
public class Discussion implements Parcelable {

    @SerializedName("posts")
    private List<Review> mReviews;
    /**
     * Average rating stays a String as received; this class does no numeric parsing.
     */
    @SerializedName("average_rating")
    private String mAverageRating;
    @SerializedName("thread_id")
    private String mThreadId;
    @SerializedName("type")
    private String mType;

    /**
     * Reading order is thread id, type, reviews, average rating, which differs from the field
     * declaration order but must match writeToParcel exactly or strings shift into the wrong
     * fields.
     */
    protected Discussion(Parcel in) {
        mThreadId = in.readString();
        mType = in.readString();
        mReviews = in.createTypedArrayList(Review.CREATOR);
        mAverageRating = in.readString();
    }

    public String getThreadId() {
        return mThreadId;
    }

    public String getType() {
        return mType;
    }

    public List<Review> getReviews() {
        return mReviews;
    }

    public String getAverageRating() {
        return mAverageRating;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mThreadId);
        dest.writeString(mType);
        dest.writeTypedList(mReviews);
        dest.writeString(mAverageRating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Discussion> CREATOR = new Creator<Discussion>() {
        @Override
        public Discussion createFromParcel(Parcel in) {
            return new Discussion(in);
        }

        @Override
        public Discussion[] newArray(int size) {
            return new Discussion[size];
        }
    };
}
