/*
 * Stand-in for Yandex MapKit's MapKit (not served): makes user location layers and follows the
 * hosts' onStart/onStop. While at least one host is started, the user location layers receive
 * location fixes.
 */
package com.yandex.mapkit;

import android.content.Context;

import com.yandex.mapkit.map.MapWindow;
import com.yandex.mapkit.user_location.UserLocationLayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MapKit {
    private final Context mContext;
    private final List<WeakReference<UserLocationLayer>> mUserLocationLayers = new ArrayList<>();
    private int mStartCount;

    MapKit(Context context) {
        mContext = context;
    }

    Context getContext() {
        return mContext;
    }

    public UserLocationLayer createUserLocationLayer(MapWindow mapWindow) {
        UserLocationLayer layer = new UserLocationLayer(mContext, mapWindow);
        mUserLocationLayers.add(new WeakReference<>(layer));
        if (mStartCount > 0) {
            layer.onStart();
        }
        return layer;
    }

    public void onStart() {
        mStartCount++;
        if (mStartCount == 1) {
            for (UserLocationLayer layer : liveLayers()) {
                layer.onStart();
            }
        }
    }

    public void onStop() {
        if (mStartCount == 0) {
            return;
        }
        mStartCount--;
        if (mStartCount == 0) {
            for (UserLocationLayer layer : liveLayers()) {
                layer.onStop();
            }
        }
    }

    /**
     * The layers still in use; the forgotten ones are dropped.
     */
    private List<UserLocationLayer> liveLayers() {
        List<UserLocationLayer> layers = new ArrayList<>();
        for (int i = mUserLocationLayers.size() - 1; i >= 0; i--) {
            UserLocationLayer layer = mUserLocationLayers.get(i).get();
            if (layer == null) {
                mUserLocationLayers.remove(i);
            } else {
                layers.add(0, layer);
            }
        }
        return layers;
    }
}
