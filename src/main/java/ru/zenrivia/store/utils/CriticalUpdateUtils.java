/*
 * Decides whether to block the app with a non-cancelable dialog that sends the user to a store
 * page. check first tests for a package migration and tests the version against two remote config
 * integers only if no migration is pending. Both paths share the static alertUpdateDialog: the
 * version path dismisses any earlier dialog before possibly showing a new one, and the button
 * handlers clear the field.
 */
package ru.zenrivia.store.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.zenrivia.store.R;

import shop.tornado.base.api.settings.KvConfigProvider;

public class CriticalUpdateUtils {

    /**
     * Holds the dialog currently shown by either path so that a later version check can dismiss
     * it.
     */
    private static AlertDialog alertUpdateDialog;

    /**
     * Check for Critical updates
     * @param context the context
     * @return {@code true} If an update window is required.
     */
    public static boolean check(Context context) {
        // check new migration
        if (migrationToApp(context)) {
            return true;
        }
        // check version update
        return isCriticalUpdate(context);
    }

    private static boolean isCriticalUpdate(Context context) {
        // The current version is fixed at 215; a dialog is needed when the first config value
        // equals it or the second is greater. Example: a critical value of 215 gives a dialog, as
        // does a less-than value of 216; if both come back as 0, 215 matches neither and false is
        // returned.
        int currentVersion = 215,
                criticalVersion = KvConfigProvider.getInstance().getInteger("android_updates_critical_version", 0);
        boolean isCriticalUpdate = currentVersion == criticalVersion;
        if (!isCriticalUpdate)
            isCriticalUpdate = (currentVersion < KvConfigProvider.getInstance().getInteger("android_updates_critical_version_less", 0));

        // Runs before the decision, so a repeated check never stacks dialogs and a passing check
        // removes a stale one.
        if (alertUpdateDialog != null) {
            try {
                alertUpdateDialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The dialog's window is already gone along with its activity.
            }
            alertUpdateDialog = null;
        }

        if (!isCriticalUpdate) {
            return false;
        } else {
            alertUpdateDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(R.string.store_go, (dialog, which) -> {
                        alertUpdateDialog = null;
                        try {
                            // The package name is appended to the store URI prefix; if starting
                            // that activity throws, the web URL prefix is tried instead, a toast
                            // is shown and the check runs again so the blocking dialog reappears.
                            String uri = context.getString(R.string.store_uri_started) + context.getApplicationContext().getPackageName();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        } catch (Throwable e) {
                            String url = context.getString(R.string.store_url_started) + context.getApplicationContext().getPackageName();
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            ToastUtils.show(R.string.store_app_not_found);
                            isCriticalUpdate(context);
                        }
                    })
                    .setTitle(R.string.store_update_required)
                    .setMessage(R.string.store_update_description)
                    .setCancelable(false)
                    .show();
            return true;
        }
    }

    private static boolean migrationToApp(Context context) {
        // The migration dialog appears whenever the configured package id differs from this fixed
        // id, ignoring case; the fixed id is also passed as the default value for the lookup.
        String packageId = "shop.tornado.store",
                oldPackageId = KvConfigProvider.getInstance().getString("android_package", packageId);
        if (!packageId.equalsIgnoreCase(oldPackageId)) {
            alertUpdateDialog = new AlertDialog.Builder(context)
                    .setPositiveButton(R.string.store_download, (dialog, which) -> {
                        alertUpdateDialog = null;
                        try {
                            // Points the store at the configured package rather than at this app's
                            // own, so the user is sent to the other app; the fallback mirrors the
                            // version path and calls migrationToApp again.
                            String uri = context.getString(R.string.store_uri_started) + oldPackageId;
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                        } catch (Throwable e) {
                            String url = context.getString(R.string.store_url_started) + oldPackageId;
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                            ToastUtils.show(R.string.store_app_not_found);
                            migrationToApp(context);
                        }
                    })
                    .setTitle(R.string.store_old_app)
                    .setMessage(R.string.store_old_app_description)
                    .setCancelable(false)
                    .show();
            return true;
        } else {
            return false;
        }
    }


}
