/*
 * Describes one action offered on an order: a text description, a code and an optional
 * OrderActionExtraCan payload. Order keeps lists of these under string keys in its available
 * actions map. Parceling writes the description, the code and then the extra, and the constructor
 * reads them back in that order.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderAction implements Parcelable {

    @SerializedName("description")
    private String mDescription;

    @SerializedName("code")
    private String mCode;

    @SerializedName("extra_can")
    private OrderActionExtraCan mExtraCan;

    protected OrderAction(Parcel in) {
        mDescription = in.readString();
        mCode = in.readString();
        mExtraCan = in.readParcelable(OrderActionExtraCan.class.getClassLoader());
    }

    public static final Creator<OrderAction> CREATOR = new Creator<OrderAction>() {
        @Override
        public OrderAction createFromParcel(Parcel in) {
            return new OrderAction(in);
        }

        @Override
        public OrderAction[] newArray(int size) {
            return new OrderAction[size];
        }
    };

    public String getDescription() {
        return mDescription;
    }

    public String getCode() {
        return mCode;
    }

    public OrderActionExtraCan getExtraCan() {
        return mExtraCan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDescription);
        dest.writeString(mCode);
        // writeParcelable accepts a null extra and readParcelable then returns null, so an absent
        // payload stays absent after a round trip.
        dest.writeParcelable(mExtraCan, flags);
    }
}
