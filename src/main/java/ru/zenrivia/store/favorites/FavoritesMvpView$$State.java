/*
 * Stands between FavoritesPresenter and its views, recording each view call as a command and
 * forwarding it to every attached view. Each method builds a command and passes it to beforeApply,
 * so the command queue can keep or drop it according to its strategy. The method then returns
 * early if no view is attached; otherwise it calls every view and reports afterApply. Commands
 * kept by AddToEndSingleStrategy are replayed to a view that attaches later, while SkipStrategy
 * commands reach only the views attached at call time.
 */
package ru.zenrivia.store.favorites;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class FavoritesMvpView$$State extends MvpViewState<FavoritesMvpView> implements FavoritesMvpView {


    /**
     * Uses SkipStrategy, so a favorite change made while no view is attached is never delivered.
     */
    public class OnChangedFavoriteCommand extends ViewCommand<FavoritesMvpView> {
        OnChangedFavoriteCommand() {
            super("onChangedFavorite", SkipStrategy.class);
        }

        @Override
        public void apply(FavoritesMvpView mvpView) {
            mvpView.onChangedFavorite();
        }
    }

    @Override
    public void onChangedFavorite() {
        OnChangedFavoriteCommand onChangedFavoriteCommand = new OnChangedFavoriteCommand();
        mViewCommands.beforeApply(onChangedFavoriteCommand);

        // With no view attached, the command has already been recorded by beforeApply, so
        // returning here loses nothing the strategy keeps.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesMvpView view : mViews) {
            view.onChangedFavorite();
        }

        mViewCommands.afterApply(onChangedFavoriteCommand);
    }

    /**
     * AddToEndSingleStrategy keeps only the newest list. For example, two calls while detached,
     * with 3 items and then 5 items, replay only the 5-item list when a view attaches.
     */
    public class OnChangedListFavoritesCommand extends ViewCommand<FavoritesMvpView> {
        /**
         * Holds the same list reference the caller passed, which is the list replayed later.
         */
        public final List<RendererModel> models;

        OnChangedListFavoritesCommand(List<RendererModel> models) {
            super("onChangedListFavorites", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(FavoritesMvpView mvpView) {
            mvpView.onChangedListFavorites(models);
        }
    }

    @Override
    public void onChangedListFavorites(List<RendererModel> data) {
        OnChangedListFavoritesCommand onChangedListFavoritesCommand = new OnChangedListFavoritesCommand(data);
        mViewCommands.beforeApply(onChangedListFavoritesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesMvpView view : mViews) {
            view.onChangedListFavorites(data);
        }

        mViewCommands.afterApply(onChangedListFavoritesCommand);
    }

    /**
     * Follows the same newest-only rule as the favorites list but is keyed by its own command
     * class, so the favorites list and the template list are kept separately.
     */
    public class OnChangedListTemplateCommand extends ViewCommand<FavoritesMvpView> {
        public final List<RendererModel> models;

        OnChangedListTemplateCommand(List<RendererModel> models) {
            super("onChangedListTemplate", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(FavoritesMvpView mvpView) {
            mvpView.onChangedListTemplate(models);
        }
    }

    @Override
    public void onChangedListTemplate(List<RendererModel> data) {
        OnChangedListTemplateCommand onChangedListTemplateCommand = new OnChangedListTemplateCommand(data);
        mViewCommands.beforeApply(onChangedListTemplateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesMvpView view : mViews) {
            view.onChangedListTemplate(data);
        }

        mViewCommands.afterApply(onChangedListTemplateCommand);
    }

    /**
     * Only the latest state survives. A true followed by a false while detached replays just
     * false, so a late view never shows a stale spinner.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<FavoritesMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(FavoritesMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    /**
     * Errors use SkipStrategy and are not stored, so an error raised while detached is not shown
     * when a view reattaches.
     */
    public class ShowErrorCommand extends ViewCommand<FavoritesMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(FavoritesMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (FavoritesMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }
}
