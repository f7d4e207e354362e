/*
 * Stand-in for Yandex MapKit's ObjectEvent (not served): tells a layer listener that an object of
 * the layer changed. It carries nothing the code reads.
 */
package com.yandex.mapkit.layers;

public class ObjectEvent {
    public ObjectEvent() {
    }
}
