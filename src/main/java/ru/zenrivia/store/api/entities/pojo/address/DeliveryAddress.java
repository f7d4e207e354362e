/*
 * Holds one delivery address as Gson reads it from JSON through the SerializedName keys: country
 * and state ids, text address, comment, default flag, coordinates, and porch, floor and flat
 * details. It is also Parcelable. writeToParcel flattens every field in a fixed order, and the
 * Parcel constructor, called from CREATOR, reads them back in that same order. The public no-arg
 * constructor and the setters let callers build or edit an address before passing it on.
 */
package ru.zenrivia.store.api.entities.pojo.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryAddress implements Parcelable {

    @SerializedName("id")
    private String mId;
    @SerializedName("country_id")
    private String mCountryId;
    @SerializedName("state_id")
    private String mStateId;
    @SerializedName("country")
    private String mCountry;
    @SerializedName("city")
    private String mCity;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("comment")
    private String mComment;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    @SerializedName("is_default")
    private boolean mDefault;

    @SerializedName("lat")
    private double mLatitude;
    /**
     * The blank line below does not detach the annotation: JSON "lon" still fills mLongitute,
     * which getLongitude returns and setLongitute sets.
     */
    @SerializedName("lon")

    private double mLongitute;

    @SerializedName("porch")
    private String mPorch;

    @SerializedName("floor")
    private String mFloor;

    @SerializedName("flat")
    private String mFlat;

    @SerializedName("original_address")
    private String mOriginalAddress;

    public DeliveryAddress() {

    }

    public String getId() {
        return mId;
    }

    public String getCountryId() {
        return mCountryId;
    }

    public String getStateId() {
        return mStateId;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getComment() {
        return mComment;
    }

    public boolean isDefault() {
        return mDefault;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one without the other shifts every later read onto the wrong value.
     */
    protected DeliveryAddress(Parcel in) {
        mId = in.readString();
        mCountryId = in.readString();
        mStateId = in.readString();
        mCountry = in.readString();
        mCity = in.readString();
        mAddress = in.readString();
        mComment = in.readString();
        // Any nonzero byte maps to true, matching the 1 written for a default address.
        mDefault = in.readByte() != 0;
        mLatitude = in.readDouble();
        mLongitute = in.readDouble();
        mPorch = in.readString();
        mFloor = in.readString();
        mFlat = in.readString();
        mOriginalAddress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCountryId);
        dest.writeString(mStateId);
        dest.writeString(mCountry);
        dest.writeString(mCity);
        dest.writeString(mAddress);
        dest.writeString(mComment);
        dest.writeByte((byte) (mDefault ? 1 : 0));
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitute);
        dest.writeString(mPorch);
        dest.writeString(mFloor);
        dest.writeString(mFlat);
        dest.writeString(mOriginalAddress);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field to rebuild addresses, and arrays of them, from a Parcel; it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel in) {
            return new DeliveryAddress(in);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    public void setId(String id) {
        mId = id;
    }

    public void setCountryId(String countryId) {
        mCountryId = countryId;
    }

    public void setStateId(String stateId) {
        mStateId = stateId;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitute;
    }

    public String getPorch() {
        return mPorch;
    }

    public String getFloor() {
        return mFloor;
    }

    public String getFlat() {
        return mFlat;
    }

    public String getOriginalAddress() {
        return mOriginalAddress;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setPorch(String porch) {
        mPorch = porch;
    }

    public void setFloor(String floor) {
        mFloor = floor;
    }

    public void setFlat(String flat) {
        mFlat = flat;
    }

    /**
     * Coordinates are plain doubles, so an address whose JSON has no lat or lon keeps 0.0 for
     * them.
     */
    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitute(double longitute) {
        mLongitute = longitute;
    }
}
