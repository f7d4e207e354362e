/*
 * Represents a delivery time window with from and to strings, a count string and a disabled flag,
 * all filled by Gson. The bounds can be changed through setters, and toString joins them for
 * display. Parcelable writes the four fields in order, with the flag as one byte.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class TimeInterval implements Parcelable {

    public static final Parcelable.Creator<TimeInterval> CREATOR = new Parcelable.Creator<TimeInterval>() {
        @Override
        public TimeInterval createFromParcel(Parcel source) {
            return new TimeInterval(source);
        }

        @Override
        public TimeInterval[] newArray(int size) {
            return new TimeInterval[size];
        }
    };
    @SerializedName("from")
    private String mFrom;
    @SerializedName("to")
    private String mTo;
    @SerializedName("count")
    private String mCount;
    @SerializedName("disabled")
    private boolean mDisable;

    public TimeInterval() {
    }

    protected TimeInterval(Parcel in) {
        this.mFrom = in.readString();
        this.mTo = in.readString();
        this.mCount = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel writes for the
        // flag.
        this.mDisable = in.readByte() != 0;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public String getCount() {
        return mCount;
    }

    public void setFrom(String mFrom) {
        this.mFrom = mFrom;
    }

    public void setTo(String mTo) {
        this.mTo = mTo;
    }

    public boolean isDisable() {
        return mDisable;
    }

    @Override
    public String toString() {
        return String.format(new Locale("RU"), "%s - %s", mFrom, mTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mFrom);
        dest.writeString(this.mTo);
        dest.writeString(this.mCount);
        dest.writeByte((byte) (this.mDisable ? 1 : 0));
    }
}
