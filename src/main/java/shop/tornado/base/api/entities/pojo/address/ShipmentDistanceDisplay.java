/*
 * Holds the full display text of a distance, read from JSON under the key "full". It is Parcelable
 * as a single string.
 */
package shop.tornado.base.api.entities.pojo.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShipmentDistanceDisplay implements Parcelable {

    @SerializedName("full")
    private String mFull;

    public String getFull() {
        return mFull;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one string written here is the whole parcel layout, so the Parcel constructor reads
        // exactly one string back.
        dest.writeString(this.mFull);
    }

    public ShipmentDistanceDisplay() {
    }

    protected ShipmentDistanceDisplay(Parcel in) {
        this.mFull = in.readString();
    }

    public static final Parcelable.Creator<ShipmentDistanceDisplay> CREATOR = new Parcelable.Creator<ShipmentDistanceDisplay>() {
        @Override
        public ShipmentDistanceDisplay createFromParcel(Parcel source) {
            return new ShipmentDistanceDisplay(source);
        }

        @Override
        public ShipmentDistanceDisplay[] newArray(int size) {
            return new ShipmentDistanceDisplay[size];
        }
    };
}
