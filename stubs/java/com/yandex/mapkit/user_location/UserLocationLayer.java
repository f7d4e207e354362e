/*
 * Stand-in for Yandex MapKit's UserLocationLayer (not served): shows the user's location on a map.
 * The fixes come from the platform's LocationManager (GPS and network providers), only while the
 * layer is visible, MapKit is started and a location permission is granted. The first fix adds the
 * user location object (onObjectAdded), later ones move it (onObjectUpdated). Without a fix,
 * cameraPosition() is null.
 */
package com.yandex.mapkit.user_location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.layers.ObjectEvent;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.CircleMapObject;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectCollection;
import com.yandex.mapkit.map.MapWindow;
import com.yandex.runtime.image.ImageProvider;

import java.util.ArrayList;
import java.util.List;

public class UserLocationLayer {
    /**
     * Shortest time between fixes asked from a provider, in milliseconds.
     */
    private static final long MIN_FIX_INTERVAL = 1000L;

    private final Context mContext;
    private final MapWindow mMapWindow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LocationListener mLocationListener = this::onLocation;
    private UserLocationObjectListener mObjectListener;
    private UserLocationTapListener mTapListener;
    private UserLocationView mView;
    private Point mPosition;
    private boolean mVisible;
    private boolean mHeadingEnabled = true;
    private boolean mStarted;
    private boolean mListening;

    /**
     * Stand-in wiring: made by MapKit.createUserLocationLayer.
     */
    public UserLocationLayer(Context context, MapWindow mapWindow) {
        mContext = context;
        mMapWindow = mapWindow;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        updateIcons();
        updateListening();
    }

    /**
     * With the heading on, the arrow shows the location; with it off, the pin does.
     */
    public void setHeadingEnabled(boolean headingEnabled) {
        mHeadingEnabled = headingEnabled;
        updateIcons();
    }

    public void setObjectListener(UserLocationObjectListener objectListener) {
        mObjectListener = objectListener;
    }

    public void setTapListener(UserLocationTapListener tapListener) {
        mTapListener = tapListener;
    }

    /**
     * The camera looking at the user's location with the map's zoom, azimuth and tilt, or null
     * while there is no fix.
     */
    @Nullable
    public CameraPosition cameraPosition() {
        if (mPosition == null) {
            return null;
        }
        CameraPosition position = mMapWindow.getMap().getCameraPosition();
        return new CameraPosition(mPosition, position.getZoom(), position.getAzimuth(), position.getTilt());
    }

    /**
     * The stand-in never moves the camera's anchor off the view's centre, so there is nothing to
     * reset.
     */
    public void resetAnchor() {
    }

    /**
     * Stand-in wiring: MapKit was started.
     */
    public void onStart() {
        mStarted = true;
        updateListening();
    }

    /**
     * Stand-in wiring: MapKit was stopped.
     */
    public void onStop() {
        mStarted = false;
        updateListening();
    }

    @SuppressLint("MissingPermission")
    private void updateListening() {
        boolean fine = isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean listen = mStarted && mVisible && coarse;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || listen == mListening) {
            return;
        }
        mListening = listen;
        if (!listen) {
            locationManager.removeUpdates(mLocationListener);
            return;
        }
        // GPS needs the fine location permission; the network provider does with either.
        List<String> providers = new ArrayList<>();
        if (fine) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location lastKnown = null;
        for (String provider : providers) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            locationManager.requestLocationUpdates(provider, MIN_FIX_INTERVAL, 0f, mLocationListener,
                    Looper.getMainLooper());
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                lastKnown = location;
            }
        }
        if (lastKnown != null) {
            // Delivered after this call returns, like a fix from the provider.
            Location known = lastKnown;
            mHandler.post(() -> {
                if (mListening && mPosition == null) {
                    onLocation(known);
                }
            });
        }
    }

    private boolean isGranted(String permission) {
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void onLocation(Location location) {
        mPosition = new Point(location.getLatitude(), location.getLongitude());
        if (mView == null) {
            MapObjectCollection objects = mMapWindow.getLayerObjects();
            mView = new UserLocationView(
                    objects.addPlacemark(mPosition, (ImageProvider) null),
                    objects.addPlacemark(mPosition, (ImageProvider) null),
                    new CircleMapObject());
            mView.getArrow().addTapListener(this::onIconTap);
            mView.getPin().addTapListener(this::onIconTap);
            updateIcons();
            if (mObjectListener != null) {
                mObjectListener.onObjectAdded(mView);
            }
        } else {
            mView.getArrow().setGeometry(mPosition);
            mView.getPin().setGeometry(mPosition);
            if (mObjectListener != null) {
                mObjectListener.onObjectUpdated(mView, new ObjectEvent());
            }
        }
    }

    private boolean onIconTap(MapObject mapObject, Point point) {
        if (mTapListener == null) {
            return false;
        }
        mTapListener.onUserLocationObjectTap(mPosition);
        return true;
    }

    private void updateIcons() {
        if (mView != null) {
            mView.getArrow().setVisible(mVisible && mHeadingEnabled);
            mView.getPin().setVisible(mVisible && !mHeadingEnabled);
        }
    }
}
