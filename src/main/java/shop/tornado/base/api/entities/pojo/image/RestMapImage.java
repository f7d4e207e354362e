/*
 * A HashMap from size names to RestImage objects that can also be sent as a Parcelable. getSmall
 * and getLarge look up the keys small and large, and when that key is absent they fall back to the
 * first value in the map's iteration order, so both require a non-empty map. removeSmall drops the
 * small entry only while another entry remains, which keeps that fallback available.
 */
package shop.tornado.base.api.entities.pojo.image;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class RestMapImage extends HashMap<String, RestImage> implements Parcelable {
    private static final String SMALL = "small";
    private static final String LARGE = "large";

    public RestMapImage(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public RestMapImage(int initialCapacity) {
        super(initialCapacity);
    }

    public RestMapImage() {
    }

    public RestMapImage(Map<? extends String, ? extends RestImage> m) {
        super(m);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entry count first, so the Parcel constructor knows how many key and image
        // pairs follow.
        dest.writeInt(this.size());
        for (Entry<String, RestImage> item : this.entrySet()) {
            dest.writeString(item.getKey());
            dest.writeParcelable(item.getValue(), flags);
        }
    }


    protected RestMapImage(Parcel in) {
        int size = in.readInt();
        // A count of -1, or any other value below one, adds no entries.
        if (size != -1) {
            for (int i = 0; i < size; i++) {
                put(in.readString(), (RestImage) in.readParcelable(RestImage.class.getClassLoader()));
            }
        }
    }


    /**
     * Получить картинку маленького размера
     */
    public RestImage getSmall() {
        RestImage image = get(SMALL);
        // HashMap iteration order is unspecified, so with keys medium and thumb either one may be
        // returned. An empty map makes next() throw NoSuchElementException.
        return image == null ? values().iterator().next() : image;
    }

    /**
     * Получить картинку большого размера
     */
    public RestImage getLarge() {
        RestImage image = get(LARGE);
        return image == null ? values().iterator().next() : image;
    }

    public void removeSmall() {
        // With two or more entries, removing small still leaves at least one value for the
        // getters' fallback.
        if(this.size() >= 2)
            remove(SMALL);
    }




    public static final Parcelable.Creator<RestMapImage> CREATOR = new Parcelable.Creator<RestMapImage>() {
        @Override
        public RestMapImage createFromParcel(Parcel source) {
            return new RestMapImage(source);
        }

        @Override
        public RestMapImage[] newArray(int size) {
            return new RestMapImage[size];
        }
    };
}
