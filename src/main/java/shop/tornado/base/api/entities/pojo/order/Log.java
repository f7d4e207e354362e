/*
 * One entry of an order log, pairing a timestamp with an OrderStatus taken from JSON. It is
 * parceled as a presence byte, then the long if present, then the status. Inside this package the
 * simple name Log refers to this class, not to the Android logger.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Log implements Parcelable {

    @SerializedName("timestamp")
    private Long mTimestamp;
    @SerializedName("status")
    private OrderStatus mOrderStatus;

    protected Log(Parcel in) {
        if (in.readByte() == 0) {
            mTimestamp = null;
        } else {
            mTimestamp = in.readLong();
        }
        mOrderStatus = in.readParcelable(OrderStatus.class.getClassLoader());
    }

    public static final Creator<Log> CREATOR = new Creator<Log>() {
        @Override
        public Log createFromParcel(Parcel in) {
            return new Log(in);
        }

        @Override
        public Log[] newArray(int size) {
            return new Log[size];
        }
    };

    public Long getTimestamp() {
        return mTimestamp;
    }

    public OrderStatus getOrderStatus() {
        return mOrderStatus;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unboxing a null Long for writeLong would throw, so a 0 byte marks it as absent and the
        // constructor then leaves mTimestamp null.
        if (mTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mTimestamp);
        }
        dest.writeParcelable(mOrderStatus, flags);
    }
}
