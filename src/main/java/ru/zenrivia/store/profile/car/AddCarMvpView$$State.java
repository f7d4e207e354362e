/*
 * Implements AddCarMvpView as a buffer between the presenter and any attached views. Each method
 * wraps its call in a command, registers the command with mViewCommands, forwards the call to
 * every attached view, and then marks the command applied. Each command's strategy decides what is
 * kept for a view that attaches later. The model list, colour list and loading flag keep only
 * their latest value, setCurrentValues calls accumulate, success fires once, and errors are never
 * kept.
 */
package ru.zenrivia.store.profile.car;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class AddCarMvpView$$State extends MvpViewState<AddCarMvpView> implements AddCarMvpView {

    @Override
    public void onChangeListCarModel(List<RendererModel> list) {
        OnChangeListCarModelCommand onChangeListCarModelCommand = new OnChangeListCarModelCommand(list);
        this.mViewCommands.beforeApply(onChangeListCarModelCommand);

        // beforeApply runs before the view check, so the command is recorded under its strategy
        // even when no view is attached. Returning early then skips afterApply and leaves the
        // command queued for replay.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.onChangeListCarModel(list);
        }

        this.mViewCommands.afterApply(onChangeListCarModelCommand);
    }

    @Override
    public void onChangeListCarColor(List<RendererModel> list) {
        OnChangeListCarColorCommand onChangeListCarColorCommand = new OnChangeListCarColorCommand(list);
        this.mViewCommands.beforeApply(onChangeListCarColorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.onChangeListCarColor(list);
        }

        this.mViewCommands.afterApply(onChangeListCarColorCommand);
    }

    @Override
    public void onSuccessCreateCar() {
        OnSuccessCreateCarCommand onSuccessCreateCarCommand = new OnSuccessCreateCarCommand();
        this.mViewCommands.beforeApply(onSuccessCreateCarCommand);

        // With no view attached, the success command stays queued and runs on the next attach;
        // under OneExecutionStateStrategy, afterApply drops it once it has been delivered.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.onSuccessCreateCar();
        }

        this.mViewCommands.afterApply(onSuccessCreateCarCommand);
    }

    @Override
    public void setCurrentValues() {
        SetCurrentValuesCommand setCurrentValuesCommand = new SetCurrentValuesCommand();
        this.mViewCommands.beforeApply(setCurrentValuesCommand);

        // AddToEndStrategy keeps every setCurrentValues call, so a view that attaches later
        // replays each one in order.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.setCurrentValues();
        }

        this.mViewCommands.afterApply(setCurrentValuesCommand);
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
        // AddToEndSingleStrategy removes the earlier loading command, so a view that attaches
        // later sees only the last true or false value.
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.setLoadingIndicator(loading);
        }

        this.mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        this.mViewCommands.beforeApply(showErrorCommand);

        // SkipStrategy never stores the command, so an error raised while no view is attached is
        // lost.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while (iterator.hasNext()) {
            AddCarMvpView view = (AddCarMvpView) iterator.next();
            view.showError(e);
        }

        this.mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Replayable form of onChangeListCarModel that keeps the list it was given. Under
     * AddToEndSingleStrategy only the newest model list is replayed.
     */
    public class OnChangeListCarModelCommand extends ViewCommand<AddCarMvpView> {
        public final List<RendererModel> list;

        OnChangeListCarModelCommand(List<RendererModel> list) {
            super("onChangeListCarModel", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.onChangeListCarModel(this.list);
        }
    }

    public class OnChangeListCarColorCommand extends ViewCommand<AddCarMvpView> {
        public final List<RendererModel> list;

        OnChangeListCarColorCommand(List<RendererModel> list) {
            super("onChangeListCarColor", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.onChangeListCarColor(this.list);
        }
    }

    public class OnSuccessCreateCarCommand extends ViewCommand<AddCarMvpView> {

        OnSuccessCreateCarCommand() {
            super("onSuccessCreateCar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.onSuccessCreateCar();
        }
    }

    /**
     * Carries no data; each instance simply repeats the setCurrentValues call on the view it is
     * applied to.
     */
    public class SetCurrentValuesCommand extends ViewCommand<AddCarMvpView> {

        SetCurrentValuesCommand() {
            super("setCurrentValues", AddToEndStrategy.class);
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.setCurrentValues();
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<AddCarMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.setLoadingIndicator(this.loading);
        }
    }

    /**
     * Holds the exception for live delivery only, since SkipStrategy never replays this command.
     */
    public class ShowErrorCommand extends ViewCommand<AddCarMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(AddCarMvpView mvpView) {
            mvpView.showError(this.restException);
        }
    }
}
