/*
 * Stand-in for Yandex MapKit's CameraPosition (not served): where the camera looks (target), how
 * close (zoom), its turn from north (azimuth, degrees clockwise) and its tilt (degrees).
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

public class CameraPosition {
    private final Point mTarget;
    private final float mZoom;
    private final float mAzimuth;
    private final float mTilt;

    public CameraPosition(Point target, float zoom, float azimuth, float tilt) {
        mTarget = target;
        mZoom = zoom;
        mAzimuth = azimuth;
        mTilt = tilt;
    }

    public Point getTarget() {
        return mTarget;
    }

    public float getZoom() {
        return mZoom;
    }

    public float getAzimuth() {
        return mAzimuth;
    }

    public float getTilt() {
        return mTilt;
    }
}
