/*
 * Stands in for the dialog view inside the presenter. Each view method wraps its arguments in a
 * command object, hands it to mViewCommands, and then forwards the call to every attached view.
 * Commands kept in mViewCommands are replayed to views that attach later, so a newly attached view
 * still gets the last city list, nearest city, visibility and loading state. Each command names
 * its strategy class, which decides what is kept. All commands use AddToEndSingleStrategy except
 * showError, which uses SkipStrategy.
 */
package ru.zenrivia.store.location.dialog;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.RestException;

public class ChangeLocationDialogView$$State extends MvpViewState<ChangeLocationDialogView> implements ChangeLocationDialogView {
    public ChangeLocationDialogView$$State() {
    }

    /**
     * beforeApply runs before the early return, so the command is recorded even when no view is
     * attached and will reach the next one. afterApply runs only when at least one view was
     * called.
     */
    public void onCitiesLoaded(List<RendererModel> models) {
        ChangeLocationDialogView$$State.OnCitiesLoadedCommand onCitiesLoadedCommand = new ChangeLocationDialogView$$State.OnCitiesLoadedCommand(models);
        this.mViewCommands.beforeApply(onCitiesLoadedCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        // Iterates with a raw Iterator and a cast; every attached view receives the same models
        // list instance the presenter built.
        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.onCitiesLoaded(models);
        }

        this.mViewCommands.afterApply(onCitiesLoadedCommand);
    }

    /**
     * The city may be null when the presenter searched an empty list; the null is stored and
     * replayed unchanged.
     */
    public void onNearestCityChange(City city) {
        ChangeLocationDialogView$$State.OnNearestCityChangeCommand onNearestCityChangeCommand = new ChangeLocationDialogView$$State.OnNearestCityChangeCommand(city);
        this.mViewCommands.beforeApply(onNearestCityChangeCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.onNearestCityChange(city);
        }

        this.mViewCommands.afterApply(onNearestCityChangeCommand);
    }

    /**
     * A save result is also stored for replay, so a view that attaches after a successful save
     * still gets onSuccessSave with the saved city.
     */
    public void onSuccessSave(City city) {
        ChangeLocationDialogView$$State.OnSuccessSaveCommand onSuccessSaveCommand = new ChangeLocationDialogView$$State.OnSuccessSaveCommand(city);
        this.mViewCommands.beforeApply(onSuccessSaveCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.onSuccessSave(city);
        }

        this.mViewCommands.afterApply(onSuccessSaveCommand);
    }

    /**
     * Takes no arguments, so every stored instance is alike, and the strategy keeps at most one.
     */
    public void onCityEmpty() {
        ChangeLocationDialogView$$State.OnCityEmptyCommand onCityEmptyCommand = new ChangeLocationDialogView$$State.OnCityEmptyCommand();
        this.mViewCommands.beforeApply(onCityEmptyCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.onCityEmpty();
        }

        this.mViewCommands.afterApply(onCityEmptyCommand);
    }

    /**
     * Only the newest flag survives in the queue: true then false leaves one command carrying
     * false.
     */
    public void changeVisibilityViews(boolean flag) {
        ChangeLocationDialogView$$State.ChangeVisibilityViewsCommand changeVisibilityViewsCommand = new ChangeLocationDialogView$$State.ChangeVisibilityViewsCommand(flag);
        this.mViewCommands.beforeApply(changeVisibilityViewsCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.changeVisibilityViews(flag);
        }

        this.mViewCommands.afterApply(changeVisibilityViewsCommand);
    }

    /**
     * This command is replayed to a newly attached view too, so that view may be asked for a
     * location again.
     */
    public void updateLocation() {
        ChangeLocationDialogView$$State.UpdateLocationCommand updateLocationCommand = new ChangeLocationDialogView$$State.UpdateLocationCommand();
        this.mViewCommands.beforeApply(updateLocationCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.updateLocation();
        }

        this.mViewCommands.afterApply(updateLocationCommand);
    }

    /**
     * An onCitiesError command is a different kind from onCitiesLoaded, so a later successful load
     * does not remove it from the queue.
     */
    public void onCitiesError() {
        ChangeLocationDialogView$$State.OnCitiesErrorCommand onCitiesErrorCommand = new ChangeLocationDialogView$$State.OnCitiesErrorCommand();
        this.mViewCommands.beforeApply(onCitiesErrorCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.onCitiesError();
        }

        this.mViewCommands.afterApply(onCitiesErrorCommand);
    }

    /**
     * Replaying the latest loading state lets a newly attached view show the indicator value the
     * presenter last set.
     */
    public void setLoadingIndicator(boolean active) {
        ChangeLocationDialogView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand = new ChangeLocationDialogView$$State.SetLoadingIndicatorCommand(active);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.setLoadingIndicator(active);
        }

        this.mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    /**
     * SkipStrategy keeps no copy, so an error raised while no view is attached is lost and never
     * replayed.
     */
    public void showError(RestException exception) {
        ChangeLocationDialogView$$State.ShowErrorCommand showErrorCommand = new ChangeLocationDialogView$$State.ShowErrorCommand(exception);
        this.mViewCommands.beforeApply(showErrorCommand);
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            ChangeLocationDialogView view = (ChangeLocationDialogView) iterator.next();
            view.showError(exception);
        }

        this.mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Each command's apply is what replay calls; the name passed to super matches the view method
     * it invokes.
     */
    public class ChangeVisibilityViewsCommand extends ViewCommand<ChangeLocationDialogView> {
        /**
         * Public and final, so replay passes the exact value given at call time.
         */
        public final boolean flag;

        ChangeVisibilityViewsCommand(boolean flag) {
            super("changeVisibilityViews", AddToEndSingleStrategy.class);
            this.flag = flag;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.changeVisibilityViews(this.flag);
        }
    }

    /**
     * Carries no data; replay only repeats the error callback.
     */
    public class OnCitiesErrorCommand extends ViewCommand<ChangeLocationDialogView> {
        OnCitiesErrorCommand() {
            super("onCitiesError", AddToEndSingleStrategy.class);
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.onCitiesError();
        }
    }

    /**
     * Holds the indicator state; with single-per-kind storage, only the last value set is
     * replayed.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<ChangeLocationDialogView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.setLoadingIndicator(this.active);
        }
    }

    /**
     * Created on each call for the strategy hooks, but with SkipStrategy it is not kept for
     * replay.
     */
    public class ShowErrorCommand extends ViewCommand<ChangeLocationDialogView> {
        public final RestException exception;

        ShowErrorCommand(RestException exception) {
            super("showError", SkipStrategy.class);
            this.exception = exception;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.showError(this.exception);
        }
    }

    /**
     * Carries no data; replay repeats the location request.
     */
    public class UpdateLocationCommand extends ViewCommand<ChangeLocationDialogView> {
        UpdateLocationCommand() {
            super("updateLocation", AddToEndSingleStrategy.class);
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.updateLocation();
        }
    }

    /**
     * Carries no data; replay repeats the empty-choice notice.
     */
    public class OnCityEmptyCommand extends ViewCommand<ChangeLocationDialogView> {
        OnCityEmptyCommand() {
            super("onCityEmpty", AddToEndSingleStrategy.class);
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.onCityEmpty();
        }
    }

    /**
     * Keeps the saved city so replay reports the same one.
     */
    public class OnSuccessSaveCommand extends ViewCommand<ChangeLocationDialogView> {
        public final City city;

        OnSuccessSaveCommand(City city) {
            super("onSuccessSave", AddToEndSingleStrategy.class);
            this.city = city;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.onSuccessSave(this.city);
        }
    }

    /**
     * Keeps the city reference, which may be null, exactly as the presenter passed it.
     */
    public class OnNearestCityChangeCommand extends ViewCommand<ChangeLocationDialogView> {
        public final City city;

        OnNearestCityChangeCommand(City city) {
            super("onNearestCityChange", AddToEndSingleStrategy.class);
            this.city = city;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.onNearestCityChange(this.city);
        }
    }

    /**
     * Stores the list reference without copying, and the presenter builds a new list on each load.
     */
    public class OnCitiesLoadedCommand extends ViewCommand<ChangeLocationDialogView> {
        public final List<RendererModel> models;

        OnCitiesLoadedCommand(List<RendererModel> models) {
            super("onCitiesLoaded", AddToEndSingleStrategy.class);
            this.models = models;
        }

        public void apply(ChangeLocationDialogView mvpView) {
            mvpView.onCitiesLoaded(this.models);
        }
    }
}
