/*
 * Stand-in for Yandex MapKit's Point (not served): a latitude/longitude pair in degrees.
 */
package com.yandex.mapkit.geometry;

public class Point {
    private final double mLatitude;
    private final double mLongitude;

    public Point(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
