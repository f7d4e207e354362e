/*
 * Stand-in for Yandex MapKit's UserLocationTapListener (not served): told when the user taps the
 * user location icon.
 */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.geometry.Point;

public interface UserLocationTapListener {
    void onUserLocationObjectTap(Point point);
}
