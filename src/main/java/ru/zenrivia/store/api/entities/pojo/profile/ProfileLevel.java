/*
 * Describes one level with a keycode, a name, long and short descriptions, rating bounds kept as
 * strings, and active and current flags. Most fields are final and are set from JSON or from a
 * Parcel, while only the to-rating and minimum rating have setters. getRange turns the from and to
 * ratings into a display span by dropping everything from the first dot onward.
 */
package ru.zenrivia.store.api.entities.pojo.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfileLevel implements Parcelable
{
    /**
     * Reads in the same order writeToParcel writes: four strings, two flag bytes, then three
     * strings. The flags sit between from-rating and to-rating, so moving either write breaks
     * every later read.
     */
    protected ProfileLevel(Parcel in)
    {
        mKeycode = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mFromRating = in.readString();
        mActive = in.readByte() != 0;
        mCurrent = in.readByte() != 0;
        mToRating = in.readString();
        mShortDescription = in.readString();
        mMinRating = in.readString();
    }

    public static final Creator<ProfileLevel> CREATOR = new Creator<ProfileLevel>()
    {
        @Override
        public ProfileLevel createFromParcel(Parcel in)
        {
            return new ProfileLevel(in);
        }

        @Override
        public ProfileLevel[] newArray(int size)
        {
            return new ProfileLevel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mKeycode);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mFromRating);
        // Each flag travels as a single byte, 1 for true and 0 for false, and is read back with
        // non-zero meaning true.
        dest.writeByte((byte)(mActive ? 1 : 0));
        dest.writeByte((byte)(mCurrent ? 1 : 0));
        dest.writeString(mToRating);
        dest.writeString(mShortDescription);
        dest.writeString(mMinRating);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getKeycode()
    {
        return mKeycode;
    }

    public String getName()
    {
        return mName;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public String getFromRating()
    {
        return mFromRating;
    }

    public boolean isActive()
    {
        return mActive;
    }

    public boolean isCurrent()
    {
        return mCurrent;
    }

    /**
     * Splits each rating on a literal dot and keeps the part before it, so a from-rating of 100.00
     * and a to-rating of 250.5 give 100-250. A rating without a dot is used whole, and both
     * ratings must be non-null before this is called.
     */
    public String getRange()
    {
        String[] firstSplit = mFromRating.split("\\.");
        String[] secondSplit = mToRating.split("\\.");

        return String.format("%s-%s", firstSplit[0], secondSplit[0]);
    }

    public String getToRating()
    {
        return mToRating;
    }

    public void setToRating(String toRating)
    {
        mToRating = toRating;
    }

    public String getShortDescription()
    {
        return mShortDescription;
    }

    public String getMinRating()
    {
        return mMinRating;
    }

    public void setMinRating(String minRating)
    {
        mMinRating = minRating;
    }

    @SerializedName("keycode")
    private final String mKeycode;

    @SerializedName("name")
    private final String mName;

    @SerializedName("description")
    private final String mDescription;

    @SerializedName("from_rating")
    private final String mFromRating;

    private String mToRating;

    @SerializedName("active")
    private final boolean mActive;

    @SerializedName("current")
    private final boolean mCurrent;

    @SerializedName("short_description")
    private final String mShortDescription;

    private String mMinRating;
}
