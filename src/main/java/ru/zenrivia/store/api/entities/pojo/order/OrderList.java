/*
 * Carries a page of orders together with its params block from the JSON response and moves both
 * through a Parcel. Orders go as a typed list through the Order creator, and params go as a
 * Java-serialized object.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.Params;
import shop.tornado.base.api.entities.pojo.order.Order;

public class OrderList implements Parcelable
{
    /**
     * Reads in the same order writeToParcel writes, orders first and then params; changing one
     * side without the other corrupts the unparcelled object.
     */
    protected OrderList(Parcel in)
    {
        mOrders = in.createTypedArrayList(Order.CREATOR);
        mParams = (Params) in.readSerializable();
    }

    public List<Order> getOrders() {
        return mOrders;
    }

    public Params getParams()
    {
        return mParams;
    }

    @SerializedName("params")
    private Params mParams;

    @SerializedName("orders")
    private List<Order> mOrders;

    public OrderList()
    {
        // empty
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null list is written as a marker and comes back as null from createTypedArrayList, so
        // an absent orders field stays null after the round trip.
        dest.writeTypedList(mOrders);
        dest.writeSerializable(mParams);
    }

    public static final Parcelable.Creator<OrderList> CREATOR = new Parcelable.Creator<OrderList>()
    {
        @Override
         public OrderList createFromParcel(Parcel in)
        {
            return new OrderList(in);
        }

        @Override
        public OrderList[] newArray(int size)
        {
            return new OrderList[size];
        }
    };
}
