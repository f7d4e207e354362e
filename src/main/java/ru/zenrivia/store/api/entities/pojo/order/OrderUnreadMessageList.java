/*
 * Holds the strings of the orders JSON array, exposed as order ids, and parcels them as a plain
 * string list.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderUnreadMessageList implements Parcelable {
    protected OrderUnreadMessageList(Parcel in) {
        // Reads the list written by writeStringList; a null list round-trips as null and an empty
        // list as empty.
        mOrderIds = in.createStringArrayList();
    }

    public List<String> getOrderIds() {
        return mOrderIds;
    }

    @SerializedName("orders")
    private List<String> mOrderIds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value in the parcel, so the constructor's single read must stay in step
        // with this single write.
        dest.writeStringList(mOrderIds);
    }

    public static final Parcelable.Creator<OrderUnreadMessageList> CREATOR = new Parcelable.Creator<OrderUnreadMessageList>() {
        @Override
        public OrderUnreadMessageList createFromParcel(Parcel in) {
            return new OrderUnreadMessageList(in);
        }

        @Override
        public OrderUnreadMessageList[] newArray(int size) {
            return new OrderUnreadMessageList[size];
        }
    };
}
