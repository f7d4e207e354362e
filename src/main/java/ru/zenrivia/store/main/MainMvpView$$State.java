/*
 * Records each MainMvpView call as a command and forwards it to every attached view, so that a
 * view attaching later can be brought up to date. Each interface method follows the same path. It
 * builds the matching inner command and hands it to mViewCommands.beforeApply, so the queue
 * applies that command's strategy. It then calls the same method on every view in mViews, and
 * calls afterApply only if at least one view received it. The inner command classes capture the
 * arguments and replay them through apply. Commands built with AddToEndSingleStrategy keep only
 * the latest call of their kind in the queue, and SkipStrategy commands are not kept.
 */
package ru.zenrivia.store.main;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

/**
 * Is both a MvpViewState, holding the shared command queue and the attached views, and a
 * MainMvpView itself, so a presenter can call it as if it were the view; every method below takes
 * the same three steps.
 */
public class MainMvpView$$State extends MvpViewState<MainMvpView> implements MainMvpView {
    public MainMvpView$$State() {
    }

    /**
     * Queued under AddToEndSingleStrategy, so after a call with list A and then one with list B
     * only B is kept for replay; the command holds the list by reference, as passed in.
     */
    public void onChangeList(List<RendererModel> data) {
        OnChangeListCommand onChangeListCommand = new OnChangeListCommand(data);
        // Runs even when no view is attached, which is what lets a queued command reach a view
        // that attaches later.
        this.mViewCommands.beforeApply(onChangeListCommand);
        // With mViews null or empty, no view is called and afterApply is skipped; the command then
        // exists only in the queue, and only if its strategy kept it.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.onChangeList(data);
            }

            // afterApply runs once after all views have been called, not once per view.
            this.mViewCommands.afterApply(onChangeListCommand);
        }

    }

    public void updateList(List<RendererModel> data) {
        UpdateListCommand updateListCommand = new UpdateListCommand(data);
        this.mViewCommands.beforeApply(updateListCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.updateList(data);
            }

            this.mViewCommands.afterApply(updateListCommand);
        }

    }

    /**
     * Takes no argument, so its command carries nothing; under AddToEndSingleStrategy, repeated
     * calls leave a single queued entry.
     */
    public void checkUpdateAvailable() {
        CheckUpdateAvailableCommand checkUpdateAvailableCommand = new CheckUpdateAvailableCommand();
        this.mViewCommands.beforeApply(checkUpdateAvailableCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.checkUpdateAvailable();
            }

            this.mViewCommands.afterApply(checkUpdateAvailableCommand);
        }

    }

    /**
     * Uses SkipStrategy: if no view is attached when this is called, the dialog request is lost
     * and is not shown when a view attaches later.
     */
    public void showChangeLocationDialog() {
        ShowChangeLocationDialogCommand showChangeLocationDialogCommand = new ShowChangeLocationDialogCommand();
        this.mViewCommands.beforeApply(showChangeLocationDialogCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.showChangeLocationDialog();
            }

            this.mViewCommands.afterApply(showChangeLocationDialogCommand);
        }

    }

    public void updateCurrentLocation() {
        UpdateCurrentLocationCommand updateCurrentLocationCommand = new UpdateCurrentLocationCommand();
        this.mViewCommands.beforeApply(updateCurrentLocationCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.updateCurrentLocation();
            }

            this.mViewCommands.afterApply(updateCurrentLocationCommand);
        }

    }

    /**
     * Also SkipStrategy, so the city reaches only views attached at call time; a view attached
     * afterwards gets no toolbar city from this queue.
     */
    public void setToolbarCity(City city) {
        SetToolbarCityCommand setToolbarCityCommand = new SetToolbarCityCommand(city);
        this.mViewCommands.beforeApply(setToolbarCityCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.setToolbarCity(city);
            }

            this.mViewCommands.afterApply(setToolbarCityCommand);
        }

    }

    /**
     * The flag is replayed as last set: calling with true and then false leaves a single command
     * with load false for a newly attached view.
     */
    public void setLoadingSettingsIndicator(boolean load) {
        SetLoadingSettingsIndicatorCommand setLoadingSettingsIndicatorCommand = new SetLoadingSettingsIndicatorCommand(load);
        this.mViewCommands.beforeApply(setLoadingSettingsIndicatorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.setLoadingSettingsIndicator(load);
            }

            this.mViewCommands.afterApply(setLoadingSettingsIndicatorCommand);
        }

    }

    public void setLoadingIndicator(boolean load) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(load);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.setLoadingIndicator(load);
            }

            this.mViewCommands.afterApply(setLoadingIndicatorCommand);
        }

    }

    /**
     * The error command uses SkipStrategy, so an error is delivered once to the current views and
     * is never replayed after they reattach.
     */
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        this.mViewCommands.beforeApply(showErrorCommand);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                MainMvpView view = (MainMvpView)iterator.next();
                view.showError(restException);
            }

            this.mViewCommands.afterApply(showErrorCommand);
        }

    }

    /**
     * Each command class passes its method name as the tag and its strategy class to ViewCommand,
     * and apply calls the same view method with the stored arguments; the strategy given here is
     * the one beforeApply acts on.
     */
    public class ShowErrorCommand extends ViewCommand<MainMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.showError(this.restException);
        }
    }

    /**
     * The strategy named in each of these constructors is the one the queue uses, so changing it
     * here changes replay for that method even if the interface annotation says otherwise.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<MainMvpView> {
        public final boolean load;

        SetLoadingIndicatorCommand(boolean load) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.load = load;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.setLoadingIndicator(this.load);
        }
    }

    public class SetLoadingSettingsIndicatorCommand extends ViewCommand<MainMvpView> {
        public final boolean load;

        SetLoadingSettingsIndicatorCommand(boolean load) {
            super("setLoadingSettingsIndicator", AddToEndSingleStrategy.class);
            this.load = load;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.setLoadingSettingsIndicator(this.load);
        }
    }

    public class SetToolbarCityCommand extends ViewCommand<MainMvpView> {
        public final City city;

        SetToolbarCityCommand(City city) {
            super("setToolbarCity", SkipStrategy.class);
            this.city = city;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.setToolbarCity(this.city);
        }
    }

    /**
     * Carries no arguments, so replaying it just asks the view to refresh its location again.
     */
    public class UpdateCurrentLocationCommand extends ViewCommand<MainMvpView> {
        UpdateCurrentLocationCommand() {
            super("updateCurrentLocation", AddToEndSingleStrategy.class);
        }

        public void apply(MainMvpView mvpView) {
            mvpView.updateCurrentLocation();
        }
    }

    public class ShowChangeLocationDialogCommand extends ViewCommand<MainMvpView> {
        ShowChangeLocationDialogCommand() {
            super("showChangeLocationDialog", SkipStrategy.class);
        }

        public void apply(MainMvpView mvpView) {
            mvpView.showChangeLocationDialog();
        }
    }

    public class CheckUpdateAvailableCommand extends ViewCommand<MainMvpView> {
        CheckUpdateAvailableCommand() {
            super("checkUpdateAvailable", AddToEndSingleStrategy.class);
        }

        public void apply(MainMvpView mvpView) {
            mvpView.checkUpdateAvailable();
        }
    }

    /**
     * Its field is named models while the method parameter is named data; both hold the same list
     * reference.
     */
    public class UpdateListCommand extends ViewCommand<MainMvpView> {
        public final List<RendererModel> models;

        UpdateListCommand(List<RendererModel> models) {
            super("updateList", AddToEndSingleStrategy.class);
            this.models = models;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.updateList(this.models);
        }
    }

    public class OnChangeListCommand extends ViewCommand<MainMvpView> {
        public final List<RendererModel> data;

        OnChangeListCommand(List<RendererModel> data) {
            super("onChangeList", AddToEndSingleStrategy.class);
            this.data = data;
        }

        public void apply(MainMvpView mvpView) {
            mvpView.onChangeList(this.data);
        }
    }
}
