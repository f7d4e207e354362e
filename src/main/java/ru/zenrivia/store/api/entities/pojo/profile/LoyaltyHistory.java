/*
 * Records one history entry with an id, an integer type, a point count, a date string and an order
 * number, each with a getter and setter. writeToParcel writes these five values in a fixed order,
 * and the Parcel constructor reads them back in that same order.
 */
package ru.zenrivia.store.api.entities.pojo.profile;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyHistory implements Parcelable
{
    /**
     * Leaves the strings null and both ints at zero until the setters fill them.
     */
    public LoyaltyHistory()
    {
        // empty
    }

    /**
     * Order here must match writeToParcel: string, int, int, string, string. Swapping the two int
     * reads would silently exchange type and point count, because both are read as plain ints.
     */
    protected LoyaltyHistory(Parcel in)
    {
        mId = in.readString();
        mType = in.readInt();
        mCountPoints = in.readInt();
        mDate = in.readString();
        mOrderNumber = in.readString();
    }

    public static final Creator<LoyaltyHistory> CREATOR = new Creator<LoyaltyHistory>()
    {
        @Override
        public LoyaltyHistory createFromParcel(Parcel in)
        {
            return new LoyaltyHistory(in);
        }

        @Override
        public LoyaltyHistory[] newArray(int size)
        {
            return new LoyaltyHistory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mId);
        dest.writeInt(mType);
        dest.writeInt(mCountPoints);
        dest.writeString(mDate);
        dest.writeString(mOrderNumber);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getType()
    {
        return mType;
    }

    public void setType(int type)
    {
        mType = type;
    }

    public int getCountPoints()
    {
        return mCountPoints;
    }

    public void setCountPoints(int countPoints)
    {
        mCountPoints = countPoints;
    }

    public String getDate()
    {
        return mDate;
    }

    public void setDate(String date)
    {
        mDate = date;
    }

    public String getId()
    {
        return mId;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public String getOrderNumber()
    {
        return mOrderNumber;
    }

    public void setOrderNumber(String orderNumber)
    {
        mOrderNumber = orderNumber;
    }

    private String mId;
    /**
     * Defaults to 0, and nothing in this class limits the range of values it may take.
     */
    private int mType;
    private int mCountPoints;
    private String mDate;
    private String mOrderNumber;
}
