/*
 * Records each view command and replays it to attached views. Every call builds a command object,
 * lets the command queue record it through beforeApply, sends the call to each attached view and
 * then reports it through afterApply. Views that attach later receive the commands the queue still
 * holds. The list update and the loading indicator use AddToEndSingleStrategy, while errors use
 * SkipStrategy.
 */
package ru.zenrivia.store.profile.delivery;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class ProfileDeliveryAddressMvpView$$State extends MvpViewState<ProfileDeliveryAddressMvpView>
        implements ProfileDeliveryAddressMvpView {
    @Override
    public void onChangeListDeliveryAddresses(List<RendererModel> models, int defaultPosition) {
        OnChangeListDeliveryAddressesCommand command = new OnChangeListDeliveryAddressesCommand(models, defaultPosition);
        // The command is recorded even when no view is attached, so a view that attaches later
        // still receives the latest list.
        mViewCommands.beforeApply(command);
        // afterApply runs only when at least one view actually received the call.
        if (mViews != null && !mViews.isEmpty()) {
            for (ProfileDeliveryAddressMvpView view : mViews) {
                view.onChangeListDeliveryAddresses(models, defaultPosition);
            }
            mViewCommands.afterApply(command);
        }

    }

    public class OnChangeListDeliveryAddressesCommand extends ViewCommand<ProfileDeliveryAddressMvpView> {
        /**
         * Holds the very list reference passed in, so later changes to that list would show on
         * replay.
         */
        public final List<RendererModel> models;

        public final int defaultPosition;

        OnChangeListDeliveryAddressesCommand(List<RendererModel> models, int defaultPosition) {
            // AddToEndSingleStrategy drops any earlier list command from the queue and appends
            // this one, so only the newest address list and selection are replayed.
            super("onChangeListDeliveryAddresses", AddToEndSingleStrategy.class);
            this.models = models;
            this.defaultPosition = defaultPosition;
        }

        @Override
        public void apply(ProfileDeliveryAddressMvpView mvpView) {
            mvpView.onChangeListDeliveryAddresses(models, defaultPosition);
        }
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (ProfileDeliveryAddressMvpView view : mViews) {
                view.setLoadingIndicator(loading);
            }
            mViewCommands.afterApply(command);
        }

    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ProfileDeliveryAddressMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            // Only the latest loading state is kept, so a view that reattaches gets the current
            // indicator value instead of every toggle.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(ProfileDeliveryAddressMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);
        if (mViews != null && !mViews.isEmpty()) {
            for (ProfileDeliveryAddressMvpView view : mViews) {
                view.showError(restException);
            }
            mViewCommands.afterApply(command);
        }

    }

    public class ShowErrorCommand extends ViewCommand<ProfileDeliveryAddressMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps no copy in the queue, so an error reaches only the views attached
            // when it happens and is not shown again after recreation.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ProfileDeliveryAddressMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

}
