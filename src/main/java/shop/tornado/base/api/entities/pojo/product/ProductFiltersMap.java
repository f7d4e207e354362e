/*
 * Lets a map of filter names to serializable values act as an ordinary HashMap and also travel
 * through an Android Parcel. writeToParcel writes the entry count and then each key and value. The
 * protected Parcel constructor reads that count and then the same number of key/value pairs, and
 * CREATOR hands incoming Parcels to that constructor.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductFiltersMap extends HashMap<String, Serializable> implements Parcelable {

    public ProductFiltersMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ProductFiltersMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ProductFiltersMap() {
    }

    public ProductFiltersMap(Map<? extends String, ? extends Serializable> m) {
        super(m);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count comes first so the reader knows how many pairs follow; for example, a map with
        // 3 entries writes 3 and then 3 string/serializable pairs.
        dest.writeInt(size());
        for (Entry<String, Serializable> entry : entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeSerializable(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ProductFiltersMap(Parcel in) {
        int size = in.readInt();
        // A count of -1 leaves the map empty; any other count, including 0, drives the loop.
        if (size != -1) {
            for (int i = 0; i < size; i++) {
                // Within each pair the key is read before the value, which matches the write order
                // above.
                put(in.readString(), in.readSerializable());
            }
        }
    }

    public static final Creator<ProductFiltersMap> CREATOR = new Creator<ProductFiltersMap>() {
        @Override
        public ProductFiltersMap createFromParcel(Parcel source) {
            return new ProductFiltersMap(source);
        }

        @Override
        public ProductFiltersMap[] newArray(int size) {
            return new ProductFiltersMap[size];
        }
    };
}
