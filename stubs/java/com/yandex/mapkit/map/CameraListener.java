/*
 * Stand-in for Yandex MapKit's CameraListener (not served): told of every camera change; finished
 * is true once a move or gesture has settled.
 */
package com.yandex.mapkit.map;

public interface CameraListener {
    void onCameraPositionChanged(Map map, CameraPosition cameraPosition,
                                 CameraUpdateReason cameraUpdateReason, boolean finished);
}
