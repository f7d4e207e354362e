/*
 * Asks for fine location permission, fetches the user's location through LocationUtils and pushes
 * both results to the view state. A permission grant leads to obtainUserPoints, which caches the
 * first location in mLocation and serves later requests from that cache. obtainChangeUserPoints
 * overwrites the cache on every update it receives. All results go through getViewState(), so
 * views attached later still get the last permission flag and location.
 */
package ru.zenrivia.store.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.arellomobile.mvp.MvpPresenter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.BasePermissionListener;

import ru.zenrivia.base.utils.LocationUtils;
import ru.zenrivia.base.utils.MapUtils;

public class LocationPresenter extends MvpPresenter<LocationMvpView> {

    /**
     * Null until a location callback arrives; once it is set, obtainUserPoints no longer calls
     * LocationUtils.getLocation.
     */
    private Location mLocation;

    public void checkAndRequestPermissions(final Activity activity) {
        MapUtils.checkLocationPermissions(activity, new BasePermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                getViewState().onLocationPermissionChanged(true);
                obtainUserPoints(activity);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                getViewState().onLocationPermissionChanged(false);
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                super.onPermissionRationaleShouldBeShown(permission, token);
            }
        });
    }

    /**
     * Reads the current permission without prompting; when it is missing the view gets a null
     * location, so the replayed location is replaced by null.
     */
    public void checkLocationPermissions(Activity activity) {
        getViewState().onLocationPermissionChanged(
                ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
        );

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            getViewState().onUserLocation(null);
        } else {
            obtainUserPoints(activity);
        }
    }

    public void obtainUserPoints(final Activity activity) {
        // Example: a first call with no cache waits for the callback and stores the result; a
        // second call sends the stored location at once, even if the user has moved since.
        if(mLocation == null) {
            LocationUtils.
                    getLocation(activity, location -> {
                        this.mLocation = location;
                        getViewState().onUserLocation(this.mLocation);
                    });
        } else {
            getViewState().onUserLocation(mLocation);
        }
    }

    public void obtainChangeUserPoints(final Activity activity) {
        LocationUtils.
                getChangeBackgroundLocation(activity, location -> {
                    this.mLocation = location;
                    getViewState().onUserLocation(this.mLocation);
                });
    }

    public void stopChange(Activity activity) {
        LocationUtils.stopLocationUpdate(activity);
    }
}
