/*
 * Moxy view state for UpdateView: each method wraps its arguments in a command, records it in
 * mViewCommands according to the command's strategy, then forwards the call to every attached
 * view. Recorded commands are replayed to views that attach later, so a screen recreated after the
 * update check still receives onUpdateAvailable and the last loading flag.
 */
package ru.zenrivia.base.update;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;

import shop.tornado.base.api.exception.RestException;

public class UpdateView$$State extends MvpViewState<UpdateView> implements UpdateView {
    @Override
    public void onUpdateAvailable(final AppUpdateManager appUpdateManager, final AppUpdateInfo appUpdateInfo) {
        OnUpdateAvailableCommand onUpdateAvailableCommand
                = new OnUpdateAvailableCommand(appUpdateManager, appUpdateInfo);
        // beforeApply runs ahead of the empty check, so the command is stored even while no view
        // is attached.
        mViewCommands.beforeApply(onUpdateAvailableCommand);

        // With no views attached the call stops here, leaving the stored command to be replayed on
        // the next attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (UpdateView view : mViews) {
            view.onUpdateAvailable(appUpdateManager, appUpdateInfo);
        }

        mViewCommands.afterApply(onUpdateAvailableCommand);
    }

    @Override
    public void setLoadingIndicator(final boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand
                = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (UpdateView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(final RestException restException) {
        ShowErrorCommand showErrorCommand
                = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (UpdateView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Tagged "onUpdateAvailable" with AddToEndSingleStrategy: a new command removes the earlier
     * one with the same tag, so only the latest update info is replayed.
     */
    public class OnUpdateAvailableCommand extends ViewCommand<UpdateView> {
        public final AppUpdateManager appUpdateManager;
        public final AppUpdateInfo appUpdateInfo;

        OnUpdateAvailableCommand(final AppUpdateManager appUpdateManager,
                                 final AppUpdateInfo appUpdateInfo) {
            super("onUpdateAvailable", AddToEndSingleStrategy.class);

            this.appUpdateManager = appUpdateManager;
            this.appUpdateInfo = appUpdateInfo;
        }

        @Override
        public void apply(UpdateView mvpView) {
            mvpView.onUpdateAvailable(appUpdateManager, appUpdateInfo);
        }
    }

    /**
     * Same single-latest rule for the loading flag, so a reattached view sees only the last true
     * or false.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<UpdateView> {
        public final boolean active;

        SetLoadingIndicatorCommand(final boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);

            this.active = active;
        }

        @Override
        public void apply(UpdateView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    /**
     * SkipStrategy keeps nothing, so an error reaches only views attached at that moment and is
     * not shown again on reattach.
     */
    public class ShowErrorCommand extends ViewCommand<UpdateView> {
        public final RestException restException;

        ShowErrorCommand(final RestException restException) {
            super("showError", SkipStrategy.class);

            this.restException = restException;
        }

        @Override
        public void apply(UpdateView mvpView) {
            mvpView.showError(restException);
        }
    }
}
