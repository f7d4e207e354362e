/*
 * Stand-in for Yandex MapKit's BoundingBox (not served): a rectangle given by its south-west and
 * north-east corners.
 */
package com.yandex.mapkit.geometry;

public class BoundingBox {
    private final Point mSouthWest;
    private final Point mNorthEast;

    public BoundingBox(Point southWest, Point northEast) {
        mSouthWest = southWest;
        mNorthEast = northEast;
    }

    public Point getSouthWest() {
        return mSouthWest;
    }

    public Point getNorthEast() {
        return mNorthEast;
    }
}
