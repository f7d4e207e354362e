/*
 * Stand-in for Yandex MapKit's UserLocationView (not served): the map objects showing the user's
 * location: the arrow (shown while the heading is on), the pin (shown otherwise) and the accuracy
 * circle.
 */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.PlacemarkMapObject;

public class UserLocationView {
    private final PlacemarkMapObject mArrow;
    private final PlacemarkMapObject mPin;
    private final CircleMapObject mAccuracyCircle;

    UserLocationView(PlacemarkMapObject arrow, PlacemarkMapObject pin, CircleMapObject accuracyCircle) {
        mArrow = arrow;
        mPin = pin;
        mAccuracyCircle = accuracyCircle;
    }

    public PlacemarkMapObject getArrow() {
        return mArrow;
    }

    public PlacemarkMapObject getPin() {
        return mPin;
    }

    public CircleMapObject getAccuracyCircle() {
        return mAccuracyCircle;
    }
}
