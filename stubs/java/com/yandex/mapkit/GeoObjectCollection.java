/*
 * Stand-in for Yandex MapKit's GeoObjectCollection (not served): the objects of a search answer, in
 * the order of relevance.
 */
package com.yandex.mapkit;

import java.util.List;

public class GeoObjectCollection {
    private final List<Item> mChildren;

    public GeoObjectCollection(List<Item> children) {
        mChildren = children;
    }

    public List<Item> getChildren() {
        return mChildren;
    }

    public static class Item {
        private final GeoObject mObj;

        public Item(GeoObject obj) {
            mObj = obj;
        }

        public GeoObject getObj() {
            return mObj;
        }
    }
}
