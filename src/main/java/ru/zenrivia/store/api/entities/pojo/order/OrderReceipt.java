/*
 * Holds receipt markup as one HTML string from the html JSON field and carries it across a Parcel
 * as that single string.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderReceipt implements Parcelable
{
    /**
     * The only constructor reads from a Parcel; the html string is the one value writeToParcel
     * writes, and a null string comes back null.
     */
    protected OrderReceipt(Parcel in)
    {
        mHtml = in.readString();
    }

    public String getHtml()
    {
        return mHtml;
    }

    @SerializedName("html")
    private String mHtml;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mHtml);
    }

    public static final Parcelable.Creator<OrderReceipt> CREATOR = new Parcelable.Creator<OrderReceipt>()
    {
        @Override
        public OrderReceipt createFromParcel(Parcel in)
        {
            return new OrderReceipt(in);
        }

        @Override
        public OrderReceipt[] newArray(int size)
        {
            return new OrderReceipt[size];
        }
    };
}
