/*
 * Map and location-permission helpers for Yandex MapKit screens: a default point and zoom, a
 * switch that turns a MapView into a static preview, Dexter requests for coarse and fine location,
 * a direct grant check, and two distance formulas. checkLocationPermissions asks the user, while
 * isLocationPermissionsGranted only reads the current state.
 */
package ru.zenrivia.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.BasePermissionListener;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.mapview.MapView;

import java.util.List;

import ru.zenrivia.base.R;

import timber.log.Timber;

public class MapUtils {

    /**
     * Yandex Point takes latitude first, so this is latitude 53.216887, longitude 45.000438.
     */
    public static final Point PENZA_POINT = new Point(53.216887, 45.000438);

    public static final int ZOOM_LEVEL = 13;
    /**
     * Earth radius in metres; getDistance multiplies the central angle by it, so its result is in
     * metres.
     */
    private static final int RADIUS = 6378137;
    private static final double ANGULAR_UNIT = Math.PI / 180;

    /**
     * Below -180, outside any valid latitude or longitude, so it cannot collide with a real
     * coordinate.
     */
    public static final double UNDEFINED_COORDINATE = -200.0;

    /**
     * Lite mode with gestures and fast tap off leaves the map as a non-interactive picture.
     */
    public static void disableMap(MapView mapView) {
        mapView.getMap().setRotateGesturesEnabled(false);
        mapView.getMap().setFastTapEnabled(false);
        mapView.getMap().setLiteModeEnabled(true);
        mapView.getMap().setRotateGesturesEnabled(false);
        mapView.getMap().setScrollGesturesEnabled(false);
        mapView.getMap().setTappableAreaRenderingEnabled(false);
        mapView.getMap().setZoomGesturesEnabled(false);
    }

    /**
     * If either permission is denied, Dexter shows a dialog with the resource message and an OK
     * button.
     */
    public static void checkLocationPermissions(@NonNull Activity context) {
        DialogOnAnyDeniedMultiplePermissionsListener dialogPermissionListener = DialogOnAnyDeniedMultiplePermissionsListener.Builder
                .withContext(context)
                .withMessage(R.string.delivery_location_permition_message)
                .withButtonText(android.R.string.ok)
                .build();

        Dexter.withContext(context)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(dialogPermissionListener)
                .check();
    }

    /**
     * Folds Dexter's multi-permission report into a single-permission listener: granted only when
     * both are granted, otherwise denied, and a Dexter error also counts as denied. Response and
     * request arguments are null, so the listener must act on which method is called; on a
     * rationale, Dexter waits until the listener calls continuePermissionRequest or
     * cancelPermissionRequest on the forwarded token.
     */
    public static void checkLocationPermissions(@NonNull Activity activity,
                                                BasePermissionListener listener) {

        MultiplePermissionsListener allPermissionsListener = new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    listener.onPermissionGranted(null);
                } else {
                    listener.onPermissionDenied(null);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                listener.onPermissionRationaleShouldBeShown(null, token);
            }
        };

        Dexter.withContext(activity)
                .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(allPermissionsListener)
                .withErrorListener(error -> {
                    Timber.tag("tagLocation").e(error.name());
                    listener.onPermissionDenied(null);
                }).check();
    }

    /**
     * Haversine distance with X as latitude and Y as longitude, in degrees. Example: (0,0) to
     * (1,0) gives latitudeDiff 0.017453 rad, a ≈ 7.615e-5 and a central angle of 0.017453 rad, so
     * 6378137 × 0.017453 ≈ 111319 m.
     */
    public static double getDistance(double startPointX, double startPointY, double endPointX, double endPointY) {
        double latitudeDiff = Math.toRadians(endPointX - startPointX);
        double longitudeDiff = Math.toRadians(endPointY - startPointY);
        double startLatitudeRad = Math.toRadians(startPointX);
        double endLatitudeRad = Math.toRadians(endPointX);

        double a = Math.sin(latitudeDiff / 2) * Math.sin(latitudeDiff / 2)
                + Math.cos(startLatitudeRad) * Math.cos(endLatitudeRad)
                * Math.sin(longitudeDiff / 2) * Math.sin(longitudeDiff / 2);
        double distanceBetweenPoints = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        Math.hypot(startPointX - startPointY, endPointX - endPointY);

        return RADIUS * distanceBetweenPoints;
    }

    public interface PermissionsOkListener {
        void permissionsEnabled(boolean isEnabled);
    }

    /**
     * True only when fine and coarse are both granted; a coarse-only grant returns false.
     */
    public static boolean isLocationPermissionsGranted(@NonNull Context context) {
        return ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Flat Euclidean distance in the inputs' own units, with no Earth curvature: (0,0) to (3,4)
     * gives 5.
     */
    public static double calculateDistanceBetweenPoints(double x1, double y1, double x2, double y2) {
        double difY = y2 - y1;
        double difX = x2 - x1;
        return Math.sqrt(difY * difY + difX * difX);
    }
}
