/*
 * Stand-in for Yandex MapKit's search Response (not served): the objects a search found.
 */
package com.yandex.mapkit.search;

import com.yandex.mapkit.GeoObjectCollection;

public class Response {
    private final GeoObjectCollection mCollection;

    Response(GeoObjectCollection collection) {
        mCollection = collection;
    }

    public GeoObjectCollection getCollection() {
        return mCollection;
    }
}
