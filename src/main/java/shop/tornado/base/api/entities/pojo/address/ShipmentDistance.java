/*
 * Wraps the display form of a distance read from JSON and makes it Parcelable. Its only field is
 * written and read as a nested Parcelable.
 */
package shop.tornado.base.api.entities.pojo.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ShipmentDistance implements Parcelable {

    @SerializedName("display")
    private ShipmentDistanceDisplay mDisplay;

    public ShipmentDistanceDisplay getDisplay() {
        return mDisplay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object is written with its class name, so it may be null. The Parcel
        // constructor must read it with a class loader that can find ShipmentDistanceDisplay.
        dest.writeParcelable(this.mDisplay, flags);
    }

    public ShipmentDistance() {
    }

    protected ShipmentDistance(Parcel in) {
        // The class loader lets readParcelable resolve the stored class name and use its CREATOR.
        this.mDisplay = in.readParcelable(ShipmentDistanceDisplay.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShipmentDistance> CREATOR = new Parcelable.Creator<ShipmentDistance>() {
        @Override
        public ShipmentDistance createFromParcel(Parcel source) {
            return new ShipmentDistance(source);
        }

        @Override
        public ShipmentDistance[] newArray(int size) {
            return new ShipmentDistance[size];
        }
    };
}
