/*
 * Stand-in for Yandex MapKit's GeoObject (not served): one object found by the search, with its
 * name and geometry.
 */
package com.yandex.mapkit;

import com.yandex.mapkit.geometry.Geometry;

import java.util.List;

public class GeoObject {
    private final String mName;
    private final List<Geometry> mGeometry;

    public GeoObject(String name, List<Geometry> geometry) {
        mName = name;
        mGeometry = geometry;
    }

    public String getName() {
        return mName;
    }

    public List<Geometry> getGeometry() {
        return mGeometry;
    }
}
