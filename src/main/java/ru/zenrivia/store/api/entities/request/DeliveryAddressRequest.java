/*
 * Delivery address body for Gson, built from a DeliveryAddress plus the nearest City. create
 * copies the coordinates as text and the porch, floor, flat and comment from the address, then the
 * state code and name from the city. The street address field is not filled by create and is only
 * set through setAddress.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;

import shop.tornado.base.api.entities.pojo.location.City;

public class DeliveryAddressRequest {

    @SerializedName("city")
    private String mCity;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("state")
    private String mState;

    @SerializedName("porch")
    private String mPorch;

    @SerializedName("flat")
    private String mFlat;

    @SerializedName("floor")
    private String mFloor;

    @SerializedName("lat")
    private String mLatitude;

    /**
     * Holds the longitude text produced in create and pairs with mLatitude.
     */
    @SerializedName("lon")
    private String mLongitute;

    @SerializedName("comment")
    private String mComment;

    public static DeliveryAddressRequest create(DeliveryAddress deliveryAddress, City nearestCity) {
        DeliveryAddressRequest request = new DeliveryAddressRequest();
        // Double.toString gives the JSON a text coordinate: 55.75 becomes "55.75". Values below
        // 0.001 switch to exponent notation, so 0.0001 becomes "1.0E-4".
        request.setLatitude(Double.toString(deliveryAddress.getLatitude()));
        request.setLongitute(Double.toString(deliveryAddress.getLongitude()));
        request.setPorch(deliveryAddress.getPorch());
        request.setFloor(deliveryAddress.getFloor());
        request.setFlat(deliveryAddress.getFlat());
        request.setComment(deliveryAddress.getComment());
        // Both nearestCity and deliveryAddress must be non-null, because their getters are called
        // without a check.
        request.setState(nearestCity.getStateCode());
        request.setCity(nearestCity.getName());
        return request;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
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

    public String getComment() {
        return mComment;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitute() {
        return mLongitute;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public void setState(String state) {
        mState = state;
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

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitute(String longitute) {
        mLongitute = longitute;
    }
}
