/*
 * Stand-in for Yandex MapKit's Geo (not served): geodesic helpers on points.
 */
package com.yandex.mapkit.geometry;

public class Geo {
    /**
     * Mean Earth radius in metres.
     */
    private static final double EARTH_RADIUS = 6371008.8;

    private Geo() {
    }

    /**
     * Great-circle (haversine) distance between two points, in metres.
     */
    public static double distance(Point first, Point second) {
        double lat1 = Math.toRadians(first.getLatitude());
        double lat2 = Math.toRadians(second.getLatitude());
        double latDiff = lat2 - lat1;
        double lonDiff = Math.toRadians(second.getLongitude() - first.getLongitude());
        double a = Math.sin(latDiff / 2) * Math.sin(latDiff / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(lonDiff / 2) * Math.sin(lonDiff / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
