/*
 * Describes the region where a car is registered. Gson reads it from the JSON keys id, code,
 * country_code, region_code and region, and read-only getters expose the values. It is written to
 * and read from a Parcel as five strings in one fixed order, which lets Car embed it with
 * writeParcelable.
 */
package shop.tornado.base.api.entities.pojo.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CarRegion implements Parcelable{
    @SerializedName("id")
    private String mId;

    @SerializedName("code")
    private String mCode;

    @SerializedName("country_code")
    private String mCountryCode;

    @SerializedName("region_code")
    private String mRegionCode;

    @SerializedName("region")
    private String mRegionName;

    public String getId() {
        return mId;
    }

    public String getCode() {
        return mCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public String getRegionCode() {
        return mRegionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings in the same order that the Parcel constructor reads them.
        dest.writeString(this.mId);
        dest.writeString(this.mCode);
        dest.writeString(this.mCountryCode);
        dest.writeString(this.mRegionCode);
        dest.writeString(this.mRegionName);
    }

    /**
     * Public no-argument constructor. The fields stay null until Gson or the Parcel constructor
     * fills them.
     */
    public CarRegion() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel writes them, and a null string
     * is restored as null.
     */
    protected CarRegion(Parcel in) {
        this.mId = in.readString();
        this.mCode = in.readString();
        this.mCountryCode = in.readString();
        this.mRegionCode = in.readString();
        this.mRegionName = in.readString();
    }

    public static final Parcelable.Creator<CarRegion> CREATOR = new Parcelable.Creator<CarRegion>() {
        @Override
        public CarRegion createFromParcel(Parcel source) {
            return new CarRegion(source);
        }

        @Override
        public CarRegion[] newArray(int size) {
            return new CarRegion[size];
        }
    };
}
