/*
 * Presenter that asks UpdateUtils whether a newer app version exists and, on success, passes the
 * update manager and info to its view state.
 */
package ru.zenrivia.base.update;

import android.app.Activity;

import com.arellomobile.mvp.MvpPresenter;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import ru.zenrivia.base.utils.UpdateUtils;
import ru.zenrivia.base.utils.YandexMetricaUtils;

public class UpdatePresenter extends MvpPresenter<UpdateView> {

    public void checkUpdateAvailable(Activity context) {
        // Failures are dropped, so the view is told nothing when the check fails.
        UpdateUtils.checkNewVersion(context, new UpdateUtils.CustomListener() {
            @Override
            public void onFailure(Exception e) {
                // nothing to do
            }

            @Override
            public void onSuccess(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
                try {
                    getViewState().onUpdateAvailable(appUpdateManager, appUpdateInfo);
                } catch (Throwable e) {
                    YandexMetricaUtils.error("[AppUpdateManager] checkUpdateAvailable", e);
                }
            }
        });
    }
}
