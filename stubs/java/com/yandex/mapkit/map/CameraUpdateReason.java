/*
 * Stand-in for Yandex MapKit's CameraUpdateReason (not served): whether the camera was moved by the
 * user's gestures or by the application.
 */
package com.yandex.mapkit.map;

public enum CameraUpdateReason {
    GESTURES,
    APPLICATION
}
