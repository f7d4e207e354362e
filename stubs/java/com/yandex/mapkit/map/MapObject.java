/*
 * Stand-in for Yandex MapKit's MapObject (not served): an object on the map, with user data,
 * visibility and tap listeners. A tap goes to the object's listeners, then to those of the
 * collections holding it, until one returns true.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;

import java.util.ArrayList;
import java.util.List;

public class MapObject {
    final MapObjectCollection mParent;
    private final List<MapObjectTapListener> mTapListeners = new ArrayList<>();
    private Object mUserData;
    private boolean mVisible = true;

    MapObject(MapObjectCollection parent) {
        mParent = parent;
    }

    public Object getUserData() {
        return mUserData;
    }

    public void setUserData(Object userData) {
        mUserData = userData;
    }

    public void addTapListener(MapObjectTapListener tapListener) {
        mTapListeners.add(tapListener);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        invalidate();
    }

    /**
     * Offers a tap on this object to its listeners and then to its collections' listeners.
     */
    boolean dispatchTap(Point point) {
        for (MapObject object = this; object != null; object = object.mParent) {
            for (MapObjectTapListener listener : new ArrayList<>(object.mTapListeners)) {
                if (listener.onMapObjectTap(this, point)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the map showing this object to draw again.
     */
    void invalidate() {
        if (mParent != null) {
            mParent.invalidate();
        }
    }
}
