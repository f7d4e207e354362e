/*
 * Stand-in for Yandex MapKit's MapObjectTapListener (not served): told when the user taps a map
 * object; returning true stops the tap from going further.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public interface MapObjectTapListener {
    boolean onMapObjectTap(MapObject mapObject, Point point);
}
