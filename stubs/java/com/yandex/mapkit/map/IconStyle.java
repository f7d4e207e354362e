/*
 * Stand-in for Yandex MapKit's IconStyle (not served): how an icon sits on its point. The anchor is
 * the icon's point (fractions of its width and height) placed on the map point, the z-index orders
 * the icons of one placemark.
 */
package com.yandex.mapkit.map;

import android.graphics.PointF;

public class IconStyle {
    PointF mAnchor = new PointF(0.5f, 0.5f);
    RotationType mRotationType = RotationType.NO_ROTATION;
    Float mZIndex = 0f;

    public IconStyle() {
    }

    public IconStyle setAnchor(PointF anchor) {
        mAnchor = anchor;
        return this;
    }

    public IconStyle setRotationType(RotationType rotationType) {
        mRotationType = rotationType;
        return this;
    }

    public IconStyle setZIndex(Float zIndex) {
        mZIndex = zIndex;
        return this;
    }
}
