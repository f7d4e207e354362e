/*
 * Holds one shipment or pickup address as read from JSON by Gson, and lets Android pass it between
 * components as a Parcelable. String flags are read as booleans, a zero collect time is reported
 * as absent, and the raw timetable JSON is parsed only when it is asked for. The two local-only
 * fields, courier distance and the filter flag, travel in the parcel with the JSON-backed data.
 * Equality and hashing depend only on the id.
 */
package shop.tornado.base.api.entities.pojo.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;

@SuppressWarnings({"unused"})
public class ShipmentAddress implements Parcelable {

    // Sentinel text that toBoolean treats as false.
    private static final String ZERO_VALUE = "0";

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    // A second coordinate pair under the JSON keys lat/lon, separate from latitude/longitude
    // above.
    @SerializedName("lat")
    private String mClientLatitude;

    @SerializedName("lon")
    private String mClientLongitude;

    @SerializedName("collect_time")
    private Long mCollectSeconds;

    @SerializedName("pickup_is_car")
    private String mPickupIsCar;

    @SerializedName("pickup_is_parking")
    private String mPickupIsParking;

    @SerializedName("pickup_is_bicycle_parking")
    private String mPickupIsBicycleParking;

    @SerializedName("pickup_is_bus_stops")
    private String mPickupIsBusStops;

    @SerializedName("pickup_is_wifi")
    private String mPickupIsWifi;

    @SerializedName("pickup_is_food")
    private String mPickupIsFood;

    @SerializedName("distance")
    private ShipmentDistance mDistance;

    @SerializedName("description")
    private String mDescription;

    // Has no @SerializedName. It is changed through setFavorite and carried through the parcel.
    private int mFavorite;

    @SerializedName("original_address")
    private String mOriginalAddress;

    @SerializedName("comment")
    private String mComment;

    // Kept as raw JSON and converted on each getTimetable call. It is not part of the parcel
    // layout below.
    @SerializedName("timetable")
    private JsonElement mTimetable;

    // Starts at Double.MAX_VALUE, so until setCourierDistance is called, any real distance
    // compares as smaller than this one.
    private double mCourierDistance = Double.MAX_VALUE;
    private boolean mUsedFilter = false;

    public ShipmentAddress() {
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getClientLatitude() {
        return mClientLatitude;
    }

    public String getClientLongitude() {
        return mClientLongitude;
    }

    public boolean isPickupIsCar() {
        return toBoolean(mPickupIsCar);
    }

    public boolean isPickupIsParking() {
        return toBoolean(mPickupIsParking);
    }

    public boolean isPickupIsBicycleParking() {
        return toBoolean(mPickupIsBicycleParking);
    }

    public boolean isPickupIsBusStops() {
        return toBoolean(mPickupIsBusStops);
    }

    public boolean isPickupIsWifi() {
        return toBoolean(mPickupIsWifi);
    }

    public boolean isPickupIsFood() {
        return toBoolean(mPickupIsFood);
    }

    public Long getCollectSeconds() {
        // Both null and 0 come back as null. For example, 0 gives null and 90 gives 90, so callers
        // need only test for null.
        return mCollectSeconds != null && mCollectSeconds != 0 ? mCollectSeconds : null;
    }

    public void setCollectSeconds(Long collectSeconds) {
        this.mCollectSeconds = collectSeconds;
    }

    public int getFavorite() {
        return mFavorite;
    }

    public void setFavorite(int favorite) {
        this.mFavorite = favorite;
    }

    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public ShipmentDistance getDistance() {
        return mDistance;
    }

    public Map<String, List<TimeInterval>> getTimetable() {
        // Any Throwable from parsing, such as timetable JSON whose values are not arrays of
        // intervals, gives null instead of an exception.
        try {
            return getTimetableInternal();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private Map<String, List<TimeInterval>> getTimetableInternal() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson builds a Map of
        // String to List of TimeInterval rather than untyped maps. A new Gson instance is made on
        // every call.
        Type type = new TypeToken<Map<String, List<TimeInterval>>>() {
        }.getType();
        return new Gson().fromJson(mTimetable, type);
    }

    public String getDescription() {
        return mDescription;
    }

    private Boolean toBoolean(String value) {
        // Only null and "0" count as false. Any other text, such as "1" or "2", counts as true.
        return value != null && !value.equals(ZERO_VALUE);
    }

    public String getOriginalAddress() {
        return mOriginalAddress;
    }

    // Reads fields in exactly the order writeToParcel writes them. Moving, adding or removing one
    // field on only one side shifts every later read onto the wrong data.
    protected ShipmentAddress(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mPhone = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mClientLatitude = in.readString();
        mClientLongitude = in.readString();
        // readValue pairs with writeValue, so a null collect time stays null instead of becoming
        // 0.
        mCollectSeconds = (Long) in.readValue(Long.class.getClassLoader());
        mPickupIsCar = in.readString();
        mPickupIsParking = in.readString();
        mPickupIsBicycleParking = in.readString();
        mPickupIsBusStops = in.readString();
        mPickupIsWifi = in.readString();
        mPickupIsFood = in.readString();
        mDistance = in.readParcelable(ShipmentDistance.class.getClassLoader());
        mDescription = in.readString();
        mFavorite = in.readInt();
        mOriginalAddress = in.readString();
        mComment = in.readString();
        mCourierDistance = in.readDouble();
        // The boolean travels as an int, 1 for true and 0 for false.
        mUsedFilter = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mPhone);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeString(mClientLatitude);
        dest.writeString(mClientLongitude);
        // writeValue is used because the Long may be null, which writeLong could not carry.
        dest.writeValue(mCollectSeconds);
        dest.writeString(mPickupIsCar);
        dest.writeString(mPickupIsParking);
        dest.writeString(mPickupIsBicycleParking);
        dest.writeString(mPickupIsBusStops);
        dest.writeString(mPickupIsWifi);
        dest.writeString(mPickupIsFood);
        dest.writeParcelable(mDistance, flags);
        dest.writeString(mDescription);
        dest.writeInt(mFavorite);
        dest.writeString(mOriginalAddress);
        dest.writeString(mComment);
        dest.writeDouble(mCourierDistance);
        dest.writeInt(mUsedFilter ? 1 : 0);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ShipmentAddress> CREATOR = new Parcelable.Creator<ShipmentAddress>() {
        @Override
        public ShipmentAddress createFromParcel(Parcel source) {
            return new ShipmentAddress(source);
        }

        @Override
        public ShipmentAddress[] newArray(int size) {
            return new ShipmentAddress[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShipmentAddress that = (ShipmentAddress) o;
        // Only the id is compared. Two addresses with the same id but different names or comments
        // are equal, and two with null ids are equal too.
        return mId != null ? mId.equals(that.mId) : that.mId == null;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing the id alone, with 0 for a null id.
        return mId != null ? mId.hashCode() : 0;
    }

    public double getCourierDistance() {
        return mCourierDistance;
    }

    public void setCourierDistance(double courierDistance) {
        mCourierDistance = courierDistance;
    }

    public boolean getUsedFilter() {
        return mUsedFilter;
    }

    public void setUsedFilter(boolean usedFilter) {
        mUsedFilter = usedFilter;
    }
}
