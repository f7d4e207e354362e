/*
 * Holds one product feature as three strings read from the JSON keys variant_id, description and
 * variant, and moves it between Android components as a Parcel. writeToParcel writes the strings
 * in the order id, description, variant, and the Parcel constructor reads them back in that same
 * order. CREATOR uses that constructor to rebuild instances, so both sides must change together or
 * values land in the wrong fields.
 */
package shop.tornado.base.api.entities.pojo.product.feature;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents feature of product.
 */
public class Feature implements Parcelable {

    @SerializedName("variant_id")
    private String mVariantId;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("variant")
    private String mVariant;

    protected Feature(Parcel in) {
        mVariantId = in.readString();
        mDescription = in.readString();
        mVariant = in.readString();
    }

    public String getVariantId() {
        return mVariantId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getVariant() {
        return mVariant;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVariantId);
        dest.writeString(mDescription);
        dest.writeString(mVariant);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel in) {
            return new Feature(in);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
