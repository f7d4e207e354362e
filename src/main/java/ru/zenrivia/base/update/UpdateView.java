/*
 * View contract for the update flow, adding onUpdateAvailable to BaseView; the interface-level
 * AddToEndSingleStrategy keeps only its latest call for replay to reattached views.
 */
package ru.zenrivia.base.update;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import ru.zenrivia.base.ui.BaseView;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface UpdateView extends BaseView {

    void onUpdateAvailable(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo);
}
