/*
 * Wraps the id returned in the order_id field after an order is created. Gson parses it, and it
 * passes between Android components as a Parcelable that carries this single boxed value, which
 * may be null.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderCreatedResponse implements Parcelable
{
    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    @SerializedName("order_id")
    private Integer mId;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue tags the value's type, so a null id survives the trip and is read back by the
        // constructor's readValue.
        dest.writeValue(this.mId);
    }

    public OrderCreatedResponse()
    {
    }

    protected OrderCreatedResponse(Parcel in)
    {
        // Must read exactly what writeToParcel wrote, since the id is the only value in the
        // parcel.
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderCreatedResponse> CREATOR = new Parcelable.Creator<OrderCreatedResponse>()
    {
        @Override
        public OrderCreatedResponse createFromParcel(Parcel source)
        {
            return new OrderCreatedResponse(source);
        }

        @Override
        public OrderCreatedResponse[] newArray(int size)
        {
            return new OrderCreatedResponse[size];
        }
    };
}
