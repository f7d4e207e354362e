/*
 * Holds an order's loyalty amounts, reward and in_use, as BigDecimal values read from JSON.
 * BigDecimal is not Parcelable, so both go through writeSerializable and readSerializable, reward
 * first and then the amount in use.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class OrderLoyalty implements Parcelable {

    @SerializedName("reward")
    private final BigDecimal mReward;
    @SerializedName("in_use")
    private final BigDecimal mInUse;

    protected OrderLoyalty(Parcel in) {
        // Both values have the same type, so reading them in a different order from writeToParcel
        // would swap reward and in-use without any error.
        mReward = (BigDecimal) in.readSerializable();
        mInUse = (BigDecimal) in.readSerializable();
    }

    public static final Creator<OrderLoyalty> CREATOR = new Creator<OrderLoyalty>() {
        @Override
        public OrderLoyalty createFromParcel(Parcel in) {
            return new OrderLoyalty(in);
        }

        @Override
        public OrderLoyalty[] newArray(int size) {
            return new OrderLoyalty[size];
        }
    };

    public BigDecimal getReward() {
        return mReward;
    }

    public BigDecimal getInUse() {
        return mInUse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mReward);
        dest.writeSerializable(mInUse);
    }
}
