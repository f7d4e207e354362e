/*
 * Holds a courier position read from the JSON keys lat, lon and tag_id, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * same values in the same order: a presence byte and latitude, a presence byte and longitude, then
 * the tag string.
 */
package shop.tornado.base.api.entities.pojo.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CourierLocation implements Parcelable {

    @SerializedName("lat")
    private Double mLat;
    @SerializedName("lon")
    private Double mLon;
    @SerializedName("tag_id")
    private String mTagId;

    protected CourierLocation(Parcel in) {
        // A 0 byte means the coordinate was null and no double follows it. For example, the bytes
        // 1, 55.7, 0, "t" give lat 55.7, lon null and tag "t".
        if (in.readByte() == 0) {
            mLat = null;
        } else {
            mLat = in.readDouble();
        }
        if (in.readByte() == 0) {
            mLon = null;
        } else {
            mLon = in.readDouble();
        }
        mTagId = in.readString();
    }

    public static final Creator<CourierLocation> CREATOR = new Creator<CourierLocation>() {
        @Override
        public CourierLocation createFromParcel(Parcel in) {
            return new CourierLocation(in);
        }

        @Override
        public CourierLocation[] newArray(int size) {
            return new CourierLocation[size];
        }
    };

    public Double getLat() {
        return mLat;
    }

    public Double getLon() {
        return mLon;
    }

    public String getTagId() {
        return mTagId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeDouble cannot take a null Double, so a flag byte of 0 or 1 records whether a value
        // follows, and the constructor checks that flag.
        if (mLat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mLat);
        }
        if (mLon == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mLon);
        }
        dest.writeString(mTagId);
    }
}
