/*
 * Request body for sending a courier position as latitude and longitude, serialized under the keys
 * lat and lon.
 */
package shop.tornado.base.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class CourierGeoRequest {

    @SerializedName("lat")
    private double mLat;

    @SerializedName("lon")
    private double mLon;

    /**
     * The only way to set both coordinates. There is no public constructor that takes them.
     */
    public static CourierGeoRequest create(double lat, double lon) {
        CourierGeoRequest request = new CourierGeoRequest();
        request.mLat = lat;
        request.mLon = lon;
        return request;
    }
}
