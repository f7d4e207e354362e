/*
 * Stand-in for Yandex MapKit's RotationType (not served): whether an icon turns with the object's
 * direction.
 */
package com.yandex.mapkit.map;

public enum RotationType {
    NO_ROTATION,
    ROTATE
}
