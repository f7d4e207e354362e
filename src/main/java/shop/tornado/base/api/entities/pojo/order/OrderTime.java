/*
 * Holds the delivery time of an order as Gson reads it: a date string, a nested TimeInterval and a
 * need_time string. Parcelable writes these three in one order, with the interval as a nested
 * parcelable, and the Parcel constructor must read them in that same order.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderTime implements Parcelable {

    public static final Parcelable.Creator<OrderTime> CREATOR = new Parcelable.Creator<OrderTime>() {
        @Override
        public OrderTime createFromParcel(Parcel source) {
            return new OrderTime(source);
        }

        @Override
        public OrderTime[] newArray(int size) {
            return new OrderTime[size];
        }
    };

    @SerializedName("date")
    private String mDate;
    @SerializedName("interval")
    private TimeInterval mInterval;
    @SerializedName("need_time")
    private String mNeedTime;

    public String getDate() {
        return mDate;
    }

    public TimeInterval getInterval() {
        return mInterval;
    }

    public String getNeedTime() {
        return mNeedTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDate);
        dest.writeParcelable(this.mInterval, flags);
        dest.writeString(this.mNeedTime);
    }

    public OrderTime() {
    }

    protected OrderTime(Parcel in) {
        this.mDate = in.readString();
        // Uses TimeInterval's class loader so its CREATOR can be found. A null interval written
        // earlier comes back as null.
        this.mInterval = in.readParcelable(TimeInterval.class.getClassLoader());
        this.mNeedTime = in.readString();
    }
}
