/*
 * Stand-in for Yandex MapKit's MapObjectCollection (not served): a group of map objects (placemarks
 * and nested collections), drawn in the order they were added.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.ArrayList;
import java.util.List;

public class MapObjectCollection extends MapObject {
    /**
     * Set on a map's top collections only; nested ones reach it through their parent.
     */
    private final MapWindow mWindow;
    final List<MapObject> mChildren = new ArrayList<>();

    MapObjectCollection(MapObjectCollection parent, MapWindow window) {
        super(parent);
        mWindow = window;
    }

    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point);
        placemark.setIcon(image);
        mChildren.add(placemark);
        invalidate();
        return placemark;
    }

    public PlacemarkMapObject addPlacemark(Point point, ViewProvider view) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(this, point);
        placemark.setView(view);
        mChildren.add(placemark);
        invalidate();
        return placemark;
    }

    public MapObjectCollection addCollection() {
        MapObjectCollection collection = new MapObjectCollection(this, null);
        mChildren.add(collection);
        return collection;
    }

    /**
     * Removes every object of this collection, nested collections included.
     */
    public void clear() {
        mChildren.clear();
        invalidate();
    }

    @Override
    void invalidate() {
        if (mWindow != null) {
            mWindow.invalidate();
        } else {
            super.invalidate();
        }
    }
}
