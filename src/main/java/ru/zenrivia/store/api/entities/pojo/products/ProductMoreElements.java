/*
 * Describes a further listing request: a resource string, a show-sort flag and a string-to-string
 * params map, all taken from JSON. writeToParcel and the Parcel constructor mirror each other. The
 * order is resource first, then the flag as a byte, then the map as a count followed by key and
 * value pairs.
 */
package ru.zenrivia.store.api.entities.pojo.products;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProductMoreElements implements Parcelable
{
    protected ProductMoreElements(Parcel in)
    {
        mResource = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        mShowSort = in.readByte() != 0;
        int size = in.readInt();
        // A count of -1 marks a null map and leaves mParams null, while a count of 0 yields an
        // empty map, so null and empty stay distinct.
        if(size != -1)
        {
            // The written count is used as the initial capacity and as the number of key and value
            // pairs to read.
            mParams = new HashMap<>(size);
            for(int i = 0; i < size; ++i)
            {
                String key = in.readString();
                String value = in.readString();
                mParams.put(key, value);
            }
        }
    }

    public String getResource()
    {
        return mResource;
    }

    public boolean isShowSort()
    {
        return mShowSort;
    }

    public Map<String, String> getParams()
    {
        return mParams;
    }

    public void setParams(Map<String, String> params)
    {
        mParams = params;
    }

    @SerializedName("resource")
    private String mResource;

    @SerializedName("show_sort")
    private boolean mShowSort;

    @SerializedName("params")
    private Map<String, String> mParams;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mResource);
        dest.writeByte(mShowSort ? (byte)1 : 0);
        // For a map of sort=price and page=2 this writes 2, then each key followed by its value in
        // the map's iteration order. Reading rebuilds a fresh HashMap, so that order does not
        // matter.
        dest.writeInt(mParams != null ? mParams.size() : -1);
        if(mParams != null)
        {
            for (Map.Entry<String, String> entry : mParams.entrySet())
            {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    public static final Parcelable.Creator<ProductMoreElements> CREATOR = new Parcelable.Creator<ProductMoreElements>()
    {
        @Override
        public ProductMoreElements createFromParcel(Parcel in)
        {
            return new ProductMoreElements(in);
        }

        @Override
        public ProductMoreElements[] newArray(int size)
        {
            return new ProductMoreElements[size];
        }
    };
}
