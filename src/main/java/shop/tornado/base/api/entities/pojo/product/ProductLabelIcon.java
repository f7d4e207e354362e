/*
 * Describes a label icon with an image path, width, height and recommended size, all kept as
 * strings as Gson reads them from JSON. The four values are written to a Parcel in one fixed order
 * and read back in that same order by the protected constructor that CREATOR calls.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductLabelIcon implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild icons from a Parcel, including
     * when ProductLabel reads its nested icon.
     */
    public static final Creator<ProductLabelIcon> CREATOR = new Creator<ProductLabelIcon>() {
        @Override
        public ProductLabelIcon createFromParcel(Parcel in) {
            return new ProductLabelIcon(in);
        }

        @Override
        public ProductLabelIcon[] newArray(int size) {
            return new ProductLabelIcon[size];
        }
    };
    @SerializedName("image_path")
    private String mImagePath;
    @SerializedName("width")
    private String mWidth;
    @SerializedName("height")
    private String mHeight;
    @SerializedName("recommend_size")
    private String mRecommendSize;

    protected ProductLabelIcon(Parcel in) {
        mImagePath = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mRecommendSize = in.readString();
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getWidth() {
        return mWidth;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getRecommendSize() {
        return mRecommendSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is path, width, height, recommended size, which is the order the Parcel
        // constructor reads them.
        dest.writeString(mImagePath);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mRecommendSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
