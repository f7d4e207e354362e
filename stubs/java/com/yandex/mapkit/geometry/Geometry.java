/*
 * Stand-in for Yandex MapKit's Geometry (not served): the shape of a found object. The stand-in
 * search only finds points, so this holds one point.
 */
package com.yandex.mapkit.geometry;

import androidx.annotation.Nullable;

public class Geometry {
    private final Point mPoint;

    private Geometry(Point point) {
        mPoint = point;
    }

    public static Geometry fromPoint(Point point) {
        return new Geometry(point);
    }

    /**
     * The point of this geometry, or null when it is another kind of shape.
     */
    @Nullable
    public Point getPoint() {
        return mPoint;
    }
}
