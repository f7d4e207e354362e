/*
 * Records each call to the location view as a command and forwards it to every attached view, so
 * the MVP library can replay stored commands to views that attach later. Each public method builds
 * its command and passes it to mViewCommands.beforeApply. It returns early when no view is
 * attached; otherwise it calls the same method on every view and then afterApply. Location,
 * permission and loading commands use AddToEndSingleStrategy, so only the latest of each kind is
 * kept for replay. Errors use SkipStrategy and reach only the views attached at that moment.
 */
package ru.zenrivia.store.location;

import android.location.Location;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class LocationMvpView$$State
        extends MvpViewState<LocationMvpView>
        implements LocationMvpView
{

    @Override
    public void onUserLocation(Location location) {
        OnUserLocationCommand onUserLocationCommand = new OnUserLocationCommand(location);
        // Queuing happens before the attached-view check, so a location that arrives while no view
        // is attached is still replayed when one attaches.
        mViewCommands.beforeApply(onUserLocationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LocationMvpView view : mViews) {
            view.onUserLocation(location);
        }

        mViewCommands.afterApply(onUserLocationCommand);
    }

    @Override
    public void onLocationPermissionChanged(boolean isAllGranted) {
        OnLocationPermissionChangedCommand onLocationPermissionChangedCommand = new OnLocationPermissionChangedCommand(isAllGranted);
        mViewCommands.beforeApply(onLocationPermissionChangedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LocationMvpView view : mViews) {
            view.onLocationPermissionChanged(isAllGranted);
        }

        mViewCommands.afterApply(onLocationPermissionChangedCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // Loading state is replayed as its last value, so a view attached after
        // setLoadingIndicator(true) still shows the indicator until a false call follows.
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LocationMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        // For an error this early return means it is dropped, because SkipStrategy keeps nothing
        // in the queue for later views.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(LocationMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class OnUserLocationCommand extends ViewCommand<LocationMvpView> {
        public final Location location;

        OnUserLocationCommand(Location location) {
            // The name string identifies the command kind; with AddToEndSingleStrategy a new
            // onUserLocation command replaces the earlier one, so replay delivers only the newest
            // location, which may be null.
            super("onUserLocation", AddToEndSingleStrategy.class);
            this.location = location;
        }

        @Override
        public void apply(LocationMvpView mvpView) {
            mvpView.onUserLocation(location);
        }
    }

    public class OnLocationPermissionChangedCommand extends ViewCommand<LocationMvpView> {
        public final boolean isAllGranted;

        OnLocationPermissionChangedCommand(boolean isAllGranted) {
            super("onLocationPermissionChanged", AddToEndSingleStrategy.class);
            this.isAllGranted = isAllGranted;
        }

        @Override
        public void apply(LocationMvpView mvpView) {
            mvpView.onLocationPermissionChanged(isAllGranted);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<LocationMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(LocationMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<LocationMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps errors out of the replay queue, so a recreated view does not show
            // an old error again.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(LocationMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
