/*
 * Buffers every call the presenter makes on the order-time view and forwards it to whichever views
 * are attached at that moment. Each method wraps its arguments in a command and hands it to
 * mViewCommands.beforeApply, where the strategy named in the command's constructor decides whether
 * it is kept for replay. It then calls the same method on every attached view and finally calls
 * afterApply. Views that attach later receive the stored commands through each command's apply.
 * The picker lists and the loading flag keep only their latest call, success calls pile up in
 * order, and errors are never stored.
 */
package ru.zenrivia.store.order.details.time;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class OrderEditTimeMvpView$$State extends MvpViewState<OrderEditTimeMvpView> implements OrderEditTimeMvpView {

    @Override
    public void onChangeListWorkDatePicker(List<RendererModel> list, int defaultPosition) {
        OnChangeListWorkDatePickerCommand onChangeListWorkDatePickerCommand = new OnChangeListWorkDatePickerCommand(list, defaultPosition);
        // Recording happens before the empty-view check, so a call made while no view is attached
        // is still kept under its strategy and is replayed when a view attaches.
        this.mViewCommands.beforeApply(onChangeListWorkDatePickerCommand);

        // With no attached view the method returns here, and afterApply is skipped for this
        // command.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (OrderEditTimeMvpView view : this.mViews) {
            view.onChangeListWorkDatePicker(list, defaultPosition);
        }

        this.mViewCommands.afterApply(onChangeListWorkDatePickerCommand);
    }

    @Override
    public void onChangeListWorkTimePicker(List<RendererModel> list) {
        OnChangeListWorkTimePickerCommand onChangeListWorkTimePickerCommand = new OnChangeListWorkTimePickerCommand(list);
        this.mViewCommands.beforeApply(onChangeListWorkTimePickerCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (OrderEditTimeMvpView view : this.mViews) {
            view.onChangeListWorkTimePicker(list);
        }

        this.mViewCommands.afterApply(onChangeListWorkTimePickerCommand);
    }

    @Override
    public void onSuccessUpdateTime() {
        OnSuccessUpdateTimeCommand onSuccessUpdateTimeCommand = new OnSuccessUpdateTimeCommand();
        this.mViewCommands.beforeApply(onSuccessUpdateTimeCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (OrderEditTimeMvpView view : this.mViews) {
            view.onSuccessUpdateTime();
        }

        this.mViewCommands.afterApply(onSuccessUpdateTimeCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        this.mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (OrderEditTimeMvpView view : this.mViews) {
            view.setLoadingIndicator(active);
        }

        this.mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        this.mViewCommands.beforeApply(showErrorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (OrderEditTimeMvpView view : this.mViews) {
            view.showError(e);
        }
        this.mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Captures both the list and the selected index so that a view attaching later rebuilds the
     * date picker with the same default selection.
     */
    public class OnChangeListWorkDatePickerCommand extends ViewCommand<OrderEditTimeMvpView> {
        public final List<RendererModel> list;
        public final int defaultPosition;

        OnChangeListWorkDatePickerCommand(List<RendererModel> list, int defaultPosition) {
            // AddToEndSingleStrategy drops any earlier command with this tag, so only the newest
            // date list is replayed.
            super("onChangeListWorkDatePicker", AddToEndSingleStrategy.class);
            this.list = list;
            this.defaultPosition = defaultPosition;

        }

        public void apply(OrderEditTimeMvpView mvpView) {
            mvpView.onChangeListWorkDatePicker(this.list, this.defaultPosition);
        }
    }

    public class OnChangeListWorkTimePickerCommand extends ViewCommand<OrderEditTimeMvpView> {
        public final List<RendererModel> list;

        OnChangeListWorkTimePickerCommand(List<RendererModel> list) {
            // The time list is stored the same way, so a re-attached view shows only the most
            // recent set of intervals.
            super("onChangeListWorkTimePicker", AddToEndSingleStrategy.class);
            this.list = list;

        }

        public void apply(OrderEditTimeMvpView mvpView) {
            mvpView.onChangeListWorkTimePicker(this.list);
        }
    }

    public class OnSuccessUpdateTimeCommand extends ViewCommand<OrderEditTimeMvpView> {
        OnSuccessUpdateTimeCommand() {
            // AddToEndStrategy keeps every success call in order, so each one is replayed to a
            // newly attached view.
            super("onSuccessUpdateTime", AddToEndStrategy.class);

        }

        public void apply(OrderEditTimeMvpView mvpView) {
            mvpView.onSuccessUpdateTime();
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<OrderEditTimeMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Only the latest loading state survives, so a re-attached view sees whether a request
            // is still running rather than every toggle.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;

        }

        public void apply(OrderEditTimeMvpView mvpView) {
            mvpView.setLoadingIndicator(this.active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<OrderEditTimeMvpView> {
        public final RestException e;

        ShowErrorCommand(RestException e) {
            // SkipStrategy stores nothing, so an error raised while no view is attached is lost,
            // and an error shown once is not shown again after a re-attach.
            super("showError", SkipStrategy.class);
            this.e = e;

        }

        public void apply(OrderEditTimeMvpView mvpView) {
            mvpView.showError(this.e);
        }
    }
}
