/*
 * Stand-in for Yandex MapKit's CompositeIcon (not served): named icon layers of one placemark,
 * drawn in the order of their z-index.
 */
package com.yandex.mapkit.map;

import com.yandex.runtime.image.ImageProvider;

import java.util.LinkedHashMap;

public class CompositeIcon {
    private final PlacemarkMapObject mPlacemark;
    final LinkedHashMap<String, Layer> mLayers = new LinkedHashMap<>();

    CompositeIcon(PlacemarkMapObject placemark) {
        mPlacemark = placemark;
    }

    /**
     * Adds the layer, or replaces the layer with the same name.
     */
    public void setIcon(String name, ImageProvider image, IconStyle style) {
        mLayers.put(name, new Layer(image, style));
        mPlacemark.invalidate();
    }

    static class Layer {
        final ImageProvider mImage;
        final IconStyle mStyle;

        Layer(ImageProvider image, IconStyle style) {
            mImage = image;
            mStyle = style;
        }
    }
}
