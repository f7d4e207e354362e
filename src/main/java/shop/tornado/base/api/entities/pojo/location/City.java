package shop.tornado.base.api.entities.pojo.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Город, в котором работает магазин. Город с идентификатором "-1" означает, что город не
 * определён.
 */
public class City implements Parcelable {

    /**
     * Идентификатор неопределённого города
     */
    private static final String UNDEFINED_ID = "-1";

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("lat")
    private double mLat;

    @SerializedName("lon")
    private double mLon;

    /**
     * Масштаб карты, с которым показывается город
     */
    @SerializedName("zoom")
    private float mZoom;

    /**
     * Код региона, передаётся вместе с адресом доставки
     */
    @SerializedName("state_code")
    private String mStateCode;

    public City() {
    }

    /**
     * Город без масштаба и кода региона, например заглушка для неопределённого города.
     */
    public static City createCity(String id, String name, double lat, double lon) {
        City city = new City();
        city.mId = id;
        city.mName = name;
        city.mLat = lat;
        city.mLon = lon;
        return city;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public double getLat() {
        return mLat;
    }

    public double getLon() {
        return mLon;
    }

    public float getZoom() {
        return mZoom;
    }

    public String getStateCode() {
        return mStateCode;
    }

    /**
     * @return true, если город не определён (идентификатор "-1")
     */
    public boolean isUndefined() {
        return UNDEFINED_ID.equals(mId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, name, lat, lon, zoom, state code. City(Parcel) reads in the same order.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLon);
        dest.writeFloat(this.mZoom);
        dest.writeString(this.mStateCode);
    }

    protected City(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mLat = in.readDouble();
        this.mLon = in.readDouble();
        this.mZoom = in.readFloat();
        this.mStateCode = in.readString();
    }

    public static final Parcelable.Creator<City> CREATOR = new Parcelable.Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            return new City(source);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
