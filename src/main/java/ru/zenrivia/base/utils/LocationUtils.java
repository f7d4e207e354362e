/*
 * Gets device locations from the GPS and network providers, either once through getLocation or
 * repeatedly through getChangeBackgroundLocation until stopLocationUpdate, and passes each fix to
 * an OnLocationListener. Each flow keeps one lazily built static LocationListener and a static
 * slot for the caller's callback, so a later call redirects the same listener to the new callback.
 * requestUpdate and requestUpdateBackground register a listener with each of the two providers
 * that is enabled and report the GPS state; isEnabled reuses requestUpdate with no listener as a
 * pure check. Location permission must be granted first, since LocationManager requests throw
 * SecurityException without it.
 */
package ru.zenrivia.base.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import timber.log.Timber;

public class LocationUtils {

    /**
     * One-shot listener shared by all getLocation calls; it unregisters itself on its first fix.
     */
    private static LocationListener sLocationListener;
    private static LocationListener sLocationChangeListener;
    /**
     * Kept so the listener can reach LocationManager when a fix arrives, after getLocation has
     * already returned.
     */
    private static Context sLocationContext;
    private static OnLocationListener sOnLocationListener;
    private static OnLocationListener sOnLocationChangeListener;

    public static void getLocation(Context context, OnLocationListener onLocationListener) {
        // The listener is created only on the first call and reused later; it uses the context
        // and callback of the latest call.
        sLocationContext = context;
        sOnLocationListener = onLocationListener;
        if (sLocationListener == null) {
            sLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    LocationManager locationManager = (LocationManager) sLocationContext.getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {
                        // Both providers may hold a pending single request for this listener;
                        // removing it on the first fix drops the other one, so showLocation runs
                        // once per getLocation call.
                        locationManager.removeUpdates(sLocationListener);
                    }
                    sOnLocationListener.showLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
        }
        Timber.tag("LocationUtils").d("getLocation");
        requestUpdate(context, sLocationListener);
    }

    /**
     * A null listener registers nothing. The result reflects GPS alone: with only the network
     * provider on it returns false, although a network request was still made.
     */
    private static boolean requestUpdate(Context context, LocationListener locationListener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        boolean result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (result && locationListener != null) {
            // Looper.myLooper() delivers the fix on the calling thread's message loop.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.myLooper());
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)&& locationListener != null) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.myLooper());
        }

        return result;
    }

    /**
     * Returns whether GPS is enabled, or false without a LocationManager; the null listener skips
     * both registrations.
     */
    public static boolean isEnabled(Context context) {
        return requestUpdate(context, null);
    }


    private static boolean requestUpdateBackground(@NonNull Context context, LocationListener locationListener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        boolean result = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (result && locationListener != null) {
            // Updates are spaced at least 10000 ms and 10 m apart.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000L, 10f, locationListener, Looper.myLooper());
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)&& locationListener != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000L, 10f, locationListener, Looper.myLooper());
        }
        return result;
    }

    public static void getChangeBackgroundLocation(@NonNull Context context, OnLocationListener onLocationListener) {
        sOnLocationChangeListener = onLocationListener;
        // This listener does not unregister itself, so fixes keep arriving until
        // stopLocationUpdate.
        if (sLocationChangeListener == null) {
            sLocationChangeListener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    Timber.tag("LocationUtils").d("getChangeBackgroundLocation: %s", location.getProvider());
                    sOnLocationChangeListener.showLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
        }
        Timber.tag("LocationUtils").d("getChangeBackgroundLocation");
        requestUpdateBackground(context, sLocationChangeListener);
    }

    /**
     * Stops only the continuous flow; a pending getLocation request is untouched, and nothing
     * happens if getChangeBackgroundLocation never ran.
     */
    public static void stopLocationUpdate(@NonNull Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (sLocationChangeListener != null && locationManager != null) {
            locationManager.removeUpdates(sLocationChangeListener);
        }
    }

    public interface OnLocationListener {
        void showLocation(Location location);
    }
}
