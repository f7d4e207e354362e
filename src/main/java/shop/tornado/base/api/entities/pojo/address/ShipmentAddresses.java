/*
 * Groups shipment addresses into two lists from JSON, favorites and others, and makes the pair
 * Parcelable. Each list is written and read as a typed list, and ShipmentAddress.CREATOR rebuilds
 * its elements.
 */
package shop.tornado.base.api.entities.pojo.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ShipmentAddresses implements Parcelable {

    @SerializedName("favorites")
    private List<ShipmentAddress> mFavorites;

    @SerializedName("other")
    private List<ShipmentAddress> mOther;

    public List<ShipmentAddress> getFavorites() {
        return mFavorites;
    }

    public List<ShipmentAddress> getOther() {
        return mOther;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Favorites go first and other second. The Parcel constructor must read them back in that
        // same order. A null list is written as a marker and read back as null.
        dest.writeTypedList(this.mFavorites);
        dest.writeTypedList(this.mOther);
    }

    public ShipmentAddresses() {

    }

    protected ShipmentAddresses(Parcel in) {
        // createTypedArrayList returns a new ArrayList, or null where a null list was written.
        this.mFavorites = in.createTypedArrayList(ShipmentAddress.CREATOR);
        this.mOther = in.createTypedArrayList(ShipmentAddress.CREATOR);
    }

    public static final Parcelable.Creator<ShipmentAddresses> CREATOR = new Parcelable.Creator<ShipmentAddresses>() {
        @Override
        public ShipmentAddresses createFromParcel(Parcel source) {
            return new ShipmentAddresses(source);
        }

        @Override
        public ShipmentAddresses[] newArray(int size) {
            return new ShipmentAddresses[size];
        }
    };
}
