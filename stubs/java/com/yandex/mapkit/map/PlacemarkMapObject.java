/*
 * Stand-in for Yandex MapKit's PlacemarkMapObject (not served): an icon at a point. The icon comes
 * from an image, from a view, or from the layers of a composite icon.
 */
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

public class PlacemarkMapObject extends MapObject {
    private Point mGeometry;
    ImageProvider mIcon;
    ViewProvider mViewIcon;
    final IconStyle mIconStyle = new IconStyle();
    CompositeIcon mCompositeIcon;

    PlacemarkMapObject(MapObjectCollection parent, Point geometry) {
        super(parent);
        mGeometry = geometry;
    }

    public Point getGeometry() {
        return mGeometry;
    }

    public void setGeometry(Point geometry) {
        mGeometry = geometry;
        invalidate();
    }

    public void setIcon(ImageProvider image) {
        mIcon = image;
        mViewIcon = null;
        invalidate();
    }

    void setView(ViewProvider view) {
        mViewIcon = view;
        mIcon = null;
        invalidate();
    }

    /**
     * The composite icon of this placemark, made on first use.
     */
    public CompositeIcon useCompositeIcon() {
        if (mCompositeIcon == null) {
            mCompositeIcon = new CompositeIcon(this);
        }
        return mCompositeIcon;
    }
}
