/*
 * Stand-in for Yandex MapKit's CircleMapObject (not served): a circle on the map, here only the
 * user location's accuracy circle, which keeps its fill colour (the stand-in map does not draw it).
 */
package com.yandex.mapkit.map;

public class CircleMapObject extends MapObject {
    private int mFillColor;

    public CircleMapObject() {
        super(null);
    }

    public void setFillColor(int color) {
        mFillColor = color;
        invalidate();
    }
}
