package ru.zenrivia.base.utils;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class UpdateUtils {
    /**
     * Calls onSuccess only when an immediate update is allowed, or a developer-triggered update is
     * already running and can be resumed. Otherwise no callback fires at all.
     */
    public static void checkNewVersion(Activity activity,
                                       CustomListener customListener) {

        // Creates instance of the manager.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);

        // Requests the update info; checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))
                // Checks if an update is already in progress.
                || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // The manager is passed on so the caller can start the update flow with the same
                // instance.
                customListener.onSuccess(appUpdateManager, appUpdateInfo);
            }
        }).addOnFailureListener(customListener::onFailure);
    }


    public interface CustomListener{
        void onSuccess(AppUpdateManager appUpdateManager,
                       AppUpdateInfo appUpdateInfo);
        void onFailure(Exception e);
    }
}
