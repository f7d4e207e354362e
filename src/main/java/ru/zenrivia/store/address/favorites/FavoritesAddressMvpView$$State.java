/*
 * Queues FavoritesAddressMvpView calls from the presenter and forwards them to the attached views,
 * replaying the stored ones when a view attaches. Each method wraps its argument in a command and
 * lets that command's strategy update mViewCommands via beforeApply. It then calls every view in
 * mViews and finally calls afterApply. When no view is attached, it stops after queueing.
 */
package ru.zenrivia.store.address.favorites;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class FavoritesAddressMvpView$$State extends MvpViewState<FavoritesAddressMvpView> implements FavoritesAddressMvpView {

    @Override
    public void onChangedList(List<RendererModel> list) {
        OnChangedListCommand command = new OnChangedListCommand(list);
        mViewCommands.beforeApply(command);

        // No view attached: the command is only queued, unless its strategy skips it, and
        // afterApply is not reached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesAddressMvpView view : mViews) {
            view.onChangedList(list);
        }

        mViewCommands.afterApply(command);
    }

    public class OnChangedListCommand extends ViewCommand<FavoritesAddressMvpView> {
        public final List<RendererModel> list;

        OnChangedListCommand(List<RendererModel> list) {
            // AddToEndStrategy keeps every list update, so after three reloads a newly attached
            // view receives all three lists in order and ends on the latest.
            super("onChangedList", AddToEndStrategy.class);
            this.list = list;
        }

        public void apply(FavoritesAddressMvpView mvpView) {
            mvpView.onChangedList(list);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesAddressMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(command);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<FavoritesAddressMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // AddToEndSingleStrategy keeps only the newest loading state, so true then false
            // leaves just false for a reattached view.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        public void apply(FavoritesAddressMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand command = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesAddressMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(command);
    }

    public class ShowErrorCommand extends ViewCommand<FavoritesAddressMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy stores nothing: an error reaches only views attached right now and is
            // never replayed.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        public void apply(FavoritesAddressMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
