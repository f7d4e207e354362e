/*
 * Carries a product's loyalty data, a point price and a reward points value, both kept as strings
 * from JSON. The two strings are parcelled in the same order in which the protected constructor
 * called by CREATOR reads them back.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductLoyalty implements Parcelable {

    @SerializedName("point_price")
    private String mPointPrice;
    @SerializedName("reward_points")
    private String mRewardPoints;

    protected ProductLoyalty(Parcel in) {
        mPointPrice = in.readString();
        mRewardPoints = in.readString();
    }

    public static final Creator<ProductLoyalty> CREATOR = new Creator<ProductLoyalty>() {
        @Override
        public ProductLoyalty createFromParcel(Parcel in) {
            return new ProductLoyalty(in);
        }

        @Override
        public ProductLoyalty[] newArray(int size) {
            return new ProductLoyalty[size];
        }
    };

    public String getPointPrice() {
        return mPointPrice;
    }

    public String getRewardPoints() {
        return mRewardPoints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Point price must stay first and reward points second to match the reads in the Parcel
        // constructor.
        dest.writeString(mPointPrice);
        dest.writeString(mRewardPoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
