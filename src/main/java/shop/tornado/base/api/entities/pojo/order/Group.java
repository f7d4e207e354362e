/*
 * Describes one group inside an order: a warehouse id, an allow flag, a status, an address, and
 * the manager and courier users. Gson fills it from JSON, and it is parceled so it can pass
 * between components. writeToParcel writes six values and the Parcel constructor reads them back
 * in the same order. The nested OrderStatus and User objects go through writeParcelable, which
 * stores their class name so readParcelable can rebuild them with the class loader it is given.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.api.entities.pojo.client.User;

public class Group implements Parcelable {

    @SerializedName("warehouse_id")
    private final String mWarehouseId;
    @SerializedName("allow")
    private final boolean mAllow;
    @SerializedName("status")
    private final OrderStatus mStatus;
    @SerializedName("address")
    private final String mAddress;
    @SerializedName("manager")
    private final User mManager;
    @SerializedName("courier")
    private final User mCourier;

    protected Group(Parcel in) {
        mWarehouseId = in.readString();
        // The flag travels as a single byte. Any non-zero byte reads as true, which matches the 1
        // written for true.
        mAllow = in.readByte() != 0;
        mStatus = in.readParcelable(OrderStatus.class.getClassLoader());
        mAddress = in.readString();
        mManager = in.readParcelable(User.class.getClassLoader());
        mCourier = in.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getWarehouseId() {
        return mWarehouseId;
    }

    public boolean isAllow() {
        return mAllow;
    }

    public OrderStatus getStatus() {
        return mStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mWarehouseId);
        parcel.writeByte((byte) (mAllow ? 1 : 0));
        // The flags argument is passed down so that nested parcelables are written with the same
        // flags as their parent.
        parcel.writeParcelable(mStatus, i);
        parcel.writeString(mAddress);
        parcel.writeParcelable(mManager, i);
        parcel.writeParcelable(mCourier, i);
    }

    public String getAddress() {
        return mAddress;
    }

    public User getManager() {
        return mManager;
    }

    public User getCourier() {
        return mCourier;
    }
}
