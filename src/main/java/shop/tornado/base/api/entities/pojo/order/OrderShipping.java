/*
 * Holds the shipping part of an order as Gson fills it from JSON: an id, a name, a cost, a
 * delivery time and two addresses, one for the store and one for delivery. Parcelable flattens and
 * rebuilds it field by field, nesting OrderTime and ShipmentAddress as their own parcelables, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;

public class OrderShipping implements Parcelable {

    public static final Parcelable.Creator<OrderShipping> CREATOR = new Parcelable.Creator<OrderShipping>() {
        @Override
        public OrderShipping createFromParcel(Parcel source) {
            return new OrderShipping(source);
        }

        @Override
        public OrderShipping[] newArray(int size) {
            return new OrderShipping[size];
        }
    };
    @SerializedName("id")
    private Integer mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("cost")
    private BigDecimal mCost;
    @SerializedName("time")
    private OrderTime mTime;
    @SerializedName("store")
    private ShipmentAddress mStore;
    @SerializedName("address")
    private ShipmentAddress mAddress;

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public BigDecimal getCost() {
        return mCost;
    }

    public OrderTime getTime() {
        return mTime;
    }

    public ShipmentAddress getStore() {
        return mStore;
    }

    public ShipmentAddress getAddress() {
        return mAddress;
    }

    public OrderShipping() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type, so a null id survives the round trip; readValue in the
        // constructor undoes it.
        dest.writeValue(this.mId);
        dest.writeString(this.mName);
        // BigDecimal goes through Java serialization because Parcel has no direct decimal writer.
        dest.writeSerializable(this.mCost);
        dest.writeParcelable(this.mTime, flags);
        dest.writeParcelable(this.mStore, flags);
        dest.writeParcelable(this.mAddress, flags);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Store and address are both ShipmentAddress,
     * so swapping their reads would silently exchange the two addresses rather than fail.
     */
    protected OrderShipping(Parcel in) {
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mName = in.readString();
        this.mCost = (BigDecimal) in.readSerializable();
        this.mTime = in.readParcelable(OrderTime.class.getClassLoader());
        this.mStore = in.readParcelable(ShipmentAddress.class.getClassLoader());
        this.mAddress = in.readParcelable(ShipmentAddress.class.getClassLoader());
    }
}
