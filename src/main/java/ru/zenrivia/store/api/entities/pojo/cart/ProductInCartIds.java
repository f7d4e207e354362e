/*
 * Carries a string-to-string map of cart ids from the "cart_ids" JSON key, and parcels it as a
 * count followed by key and value pairs.
 */
package ru.zenrivia.store.api.entities.pojo.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProductInCartIds implements Parcelable {

    @SerializedName("cart_ids")
    private Map<String, String> mCartIds;

    public Map<String, String> getCartIds() {
        return mCartIds;
    }

    public void setCartIds(Map<String, String> cartIds) {
        mCartIds = cartIds;
    }

    public ProductInCartIds() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null map is written as count 0, so after a round trip the reader gets an empty map,
        // not null.
        if (this.mCartIds == null) {
            dest.writeInt(0);
            return;
        }
        dest.writeInt(this.mCartIds.size());
        // Each entry writes its key, then its value, so {"a":"1"} becomes 1, "a", "1" in the
        // parcel; entry order follows the map's own iteration.
        for (Map.Entry<String, String> entry : this.mCartIds.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    protected ProductInCartIds(Parcel in) {
        int mCartIdsSize = in.readInt();
        // The map is sized by the stored count; if a key repeats, put keeps the last value.
        this.mCartIds = new HashMap<String, String>(mCartIdsSize);
        for (int i = 0; i < mCartIdsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.mCartIds.put(key, value);
        }
    }

    public static final Parcelable.Creator<ProductInCartIds> CREATOR = new Parcelable.Creator<ProductInCartIds>() {
        @Override
        public ProductInCartIds createFromParcel(Parcel source) {
            return new ProductInCartIds(source);
        }

        @Override
        public ProductInCartIds[] newArray(int size) {
            return new ProductInCartIds[size];
        }
    };
}
