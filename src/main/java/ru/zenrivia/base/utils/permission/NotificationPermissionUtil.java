/*
 * Asks for the notification-posting permission through Dexter and reports the outcome to a
 * PermissionsOkListener. On API level 33 and above the request runs, and each Dexter callback maps
 * to one listener call: granted gives true, denied or a request error gives false, and the
 * rationale case lets the request continue and then calls permissionRationaleShouldBeShown. Below
 * 33 the listener hears true at once and no request is made.
 */
package ru.zenrivia.base.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import timber.log.Timber;

public class NotificationPermissionUtil {
    /**
     * The Activity hosts the Dexter request, and the result comes back later through the listener
     * rather than as a return value.
     */
    public static void checkNotificationPermission(Activity context,final NotificationPermissionUtil.PermissionsOkListener listener) {
        // POST_NOTIFICATIONS exists only from API 33, so older devices are treated as already
        // allowed.
        if (Build.VERSION.SDK_INT >= 33) {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted(PermissionGrantedResponse response) {
                    listener.permissionsEnabled(true);
                }

                @Override
                public void onPermissionDenied(PermissionDeniedResponse response) {
                    listener.permissionsEnabled(false);
                }

                @Override
                public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                    // The request is continued so the prompt shows, and the caller decides what
                    // else to show.
                    token.continuePermissionRequest();
                    listener.permissionRationaleShouldBeShown();
                }
            };



            Dexter.withActivity(context)
                    .withPermission(Manifest.permission.POST_NOTIFICATIONS)
                    .withListener(permissionlistener)
                    .withErrorListener(error -> {
                        // Request errors are logged and reported to the listener as not enabled.
                        Timber.tag("tagLocation").e(error.name());
                        listener.permissionsEnabled(false);
                    }).check();

        } else {
            listener.permissionsEnabled(true);
        }
    }

    /**
     * Callback for checkNotificationPermission; permissionsEnabled can still arrive after
     * permissionRationaleShouldBeShown, because the request is continued past the rationale.
     */
    public interface PermissionsOkListener {
        void permissionsEnabled(boolean enabled);

       void permissionRationaleShouldBeShown();
    }
}
