/*
 * Stand-in for Yandex MapKit's UserLocationObjectListener (not served): told when the user
 * location object appears on the map, changes or goes.
 */
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.layers.ObjectEvent;

public interface UserLocationObjectListener {
    void onObjectAdded(UserLocationView view);

    void onObjectRemoved(UserLocationView view);

    void onObjectUpdated(UserLocationView view, ObjectEvent event);
}
