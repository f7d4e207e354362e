package ru.zenrivia.store.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.utils.LocationUtils;
import ru.zenrivia.store.StoreApplication;

/**
 * The device side of location for the tests: the system permission prompt, location fixes, and the
 * per-process state (Dexter's request, LocationUtils' listeners) that a new process starts without.
 */
public final class DeviceLocation {

    private DeviceLocation() {
    }

    /** Forgets what an earlier application of this test process left in static fields. */
    public static void freshProcess() throws Exception {
        setStatic(LocationUtils.class, "sLocationListener");
        setStatic(LocationUtils.class, "sLocationChangeListener");
        setStatic(Dexter.class, "instance");
    }

    public static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The user answers the location permission prompt the app opened (Dexter's screen). */
    public static void answerPrompt(boolean allow) {
        Intent prompt;
        do {
            prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (prompt != null && !DexterActivity.class.getName().equals(prompt.getComponent().getClassName()));
        if (prompt == null) {
            throw new AssertionError("no permission prompt was opened");
        }
        Activity activity = Robolectric.buildActivity(DexterActivity.class, prompt).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                grant();
            }
            ((DexterActivity) activity).onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    /**
     * The city the device has chosen before (the device settings' city_id, kept on the server),
     * so that the home screen starts without the first-run city dialog.
     */
    public static void chosenCity(String cityId) {
        ((StoreApplication) RuntimeEnvironment.getApplication()).getRepositoriesFacade().getKVSettingsRepository()
                .aidSettings().timeout(10, TimeUnit.SECONDS).blockingFirst().getData().put("city_id", cityId);
    }

    /** A GPS fix at the point; a later fix is given a later time (updates come at most every 10 s). */
    public static void fix(double latitude, double longitude, long timeMillis) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(timeMillis);
        location.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(timeMillis));
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    private static void setStatic(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
