/*
 * Holds one story banner parsed from JSON: text fields, an image, optional product and category
 * ids, and a nested list of child stories of the same type. As a Parcelable, writeToParcel and the
 * Parcel constructor handle the fields in one shared order. Children are parcelled recursively
 * through the same CREATOR.
 */
package ru.zenrivia.store.api.entities.pojo.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;

public class Story implements Parcelable {
    @SerializedName("banner_id")
    private String mBannerId;

    @SerializedName("name")
    private String mName;

    @SerializedName("video_url")
    private String mVideoUrl;

    @SerializedName("image")
    private RestMapImage mMainImage;

    /**
     * Child stories use this same class, so a story tree of any depth is parsed and parcelled.
     */
    @SerializedName("childs")
    private List<Story> mChilds;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("btn_label")
    private String mButtonLabel;

    @SerializedName("product_id")
    private Integer mProductId;

    @SerializedName("category_id")
    private Integer mCategoryId;

    public String getBannerId() {
        return mBannerId;
    }

    public String getName() {
        return mName;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public RestMapImage getMainImage() {
        return mMainImage;
    }

    public List<Story> getChilds() {
        return mChilds;
    }

    public Integer getCategoryId() {
        return mCategoryId;
    }

    public Integer getProductId() {
        return mProductId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getButtonLabel() {
        return mButtonLabel;
    }

    public static final Parcelable.Creator<Story> CREATOR = new Parcelable.Creator<Story>() {
        @Override
        public Story createFromParcel(Parcel source) {
            return new Story(source);
        }

        @Override
        public Story[] newArray(int size) {
            return new Story[size];
        }
    };

    /**
     * This public no-argument constructor leaves every field null until parsing or parcel reading
     * sets it.
     */
    public Story() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBannerId);
        dest.writeString(this.mName);
        dest.writeString(this.mVideoUrl);
        // The image is written as a Parcelable and read back with RestMapImage's class loader.
        dest.writeParcelable(this.mMainImage, flags);
        dest.writeTypedList(this.mChilds);
        dest.writeString(this.mUrl);
        dest.writeString(this.mButtonLabel);
        // -1 marks a missing id
        dest.writeInt(mProductId == null ? -1 : mProductId);
        dest.writeInt(mCategoryId == null ? -1 : mCategoryId);
    }

    protected Story(Parcel in) {
        this.mBannerId = in.readString();
        this.mName = in.readString();
        this.mVideoUrl = in.readString();
        this.mMainImage = in.readParcelable(RestMapImage.class.getClassLoader());
        // Reads the children through Story.CREATOR, matching writeTypedList on the write side.
        this.mChilds = in.createTypedArrayList(Story.CREATOR);
        this.mUrl = in.readString();
        this.mButtonLabel = in.readString();
        // Ids were written as ints with -1 for null, so -1 turns back into null here, while a
        // value such as 42 stays 42.
        final int productId = in.readInt();
        mProductId = productId == -1 ? null : productId;
        final int categoryId = in.readInt();
        mCategoryId = categoryId == -1 ? null : categoryId;
    }
}
