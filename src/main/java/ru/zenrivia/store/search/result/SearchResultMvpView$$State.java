/*
 * Sits between the presenter and the attached views in place of SearchResultMvpView. Every view
 * method builds a command object holding its arguments, passes it to the mViewCommands queue,
 * calls the method on each attached view and then reports the command as applied.
 * AddToEndSingleStrategy commands stay queued, one per method, so a view attached later is brought
 * up to date by replaying them. SkipStrategy commands are not kept. Each method runs its steps in
 * the same order: beforeApply first, then delivery, then afterApply.
 */
package ru.zenrivia.store.search.result;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class SearchResultMvpView$$State extends MvpViewState<SearchResultMvpView> implements SearchResultMvpView {


    /**
     * Holds the rendered product rows so they can be applied to a view attached later; the tag
     * names the method, and the strategy keeps only the newest command with it.
     */
    public class OnProductsChangedCommand extends ViewCommand<SearchResultMvpView> {
        public final List<RendererModel> models;

        OnProductsChangedCommand(List<RendererModel> models) {
            super("onProductsChanged", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.onProductsChanged(models);
        }
    }

    @Override
    public void onProductsChanged(List<RendererModel> models) {
        OnProductsChangedCommand onProductsChangedCommand = new OnProductsChangedCommand(models);
        // Queued before the attachment check, so the latest rows are kept for replay even when no
        // view is attached.
        mViewCommands.beforeApply(onProductsChangedCommand);

        // With no view attached the method returns here and skips afterApply; the command waits in
        // the queue.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.onProductsChanged(models);
        }

        mViewCommands.afterApply(onProductsChangedCommand);
    }

    /**
     * Carries no arguments, so replaying it only repeats the last-page signal to a newly attached
     * view.
     */
    public class IsLastPageCommand extends ViewCommand<SearchResultMvpView> {
        IsLastPageCommand() {
            super("isLastPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.isLastPage();
        }
    }

    @Override
    public void isLastPage() {
        IsLastPageCommand isLastPageCommand = new IsLastPageCommand();
        mViewCommands.beforeApply(isLastPageCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.isLastPage();
        }

        mViewCommands.afterApply(isLastPageCommand);
    }

    /**
     * Only the newest flag stays queued, so a view attached after loading ends receives false
     * rather than both values.
     */
    public class IsLoadPaginationCommand extends ViewCommand<SearchResultMvpView> {
        public final boolean isLoad;

        IsLoadPaginationCommand(boolean isLoad) {
            super("isLoadPagination", AddToEndSingleStrategy.class);
            this.isLoad = isLoad;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.isLoadPagination(isLoad);
        }
    }

    @Override
    public void isLoadPagination(boolean isLoad) {
        IsLoadPaginationCommand isLoadPaginationCommand = new IsLoadPaginationCommand(isLoad);
        mViewCommands.beforeApply(isLoadPaginationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.isLoadPagination(isLoad);
        }

        mViewCommands.afterApply(isLoadPaginationCommand);
    }

    /**
     * Category rows use their own tag, so a new category list replaces only the earlier category
     * command and never the product rows.
     */
    public class OnChangeListCategoriesCommand extends ViewCommand<SearchResultMvpView> {
        public final List<RendererModel> models;

        OnChangeListCategoriesCommand(List<RendererModel> models) {
            super("onChangeListCategories", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.onChangeListCategories(models);
        }
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models) {
        OnChangeListCategoriesCommand onChangeListCategoriesCommand = new OnChangeListCategoriesCommand(models);
        mViewCommands.beforeApply(onChangeListCategoriesCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.onChangeListCategories(models);
        }

        mViewCommands.afterApply(onChangeListCategoriesCommand);
    }

    /**
     * Uses SkipStrategy, so the empty-container flag reaches only the views attached at the moment
     * of the call.
     */
    public class SetVisibilityEmptyContainerCommand extends ViewCommand<SearchResultMvpView> {
        public final boolean isVisibility;

        SetVisibilityEmptyContainerCommand(boolean isVisibility) {
            super("setVisibilityEmptyContainer", SkipStrategy.class);
            this.isVisibility = isVisibility;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.setVisibilityEmptyContainer(isVisibility);
        }
    }

    @Override
    public void setVisibilityEmptyContainer(boolean isVisibility) {
        SetVisibilityEmptyContainerCommand setVisibilityEmptyContainerCommand = new SetVisibilityEmptyContainerCommand(isVisibility);
        // With SkipStrategy this step keeps nothing, so an empty result reported while no view is
        // attached is not shown to a view attached afterwards.
        mViewCommands.beforeApply(setVisibilityEmptyContainerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.setVisibilityEmptyContainer(isVisibility);
        }

        mViewCommands.afterApply(setVisibilityEmptyContainerCommand);
    }

    /**
     * Keeps the latest sort container visibility for replay, replacing any earlier value.
     */
    public class SetVisibilityResultSortContainerCommand extends ViewCommand<SearchResultMvpView> {
        public final boolean isFilter;

        SetVisibilityResultSortContainerCommand(boolean isFilter) {
            super("setVisibilityResultSortContainer", AddToEndSingleStrategy.class);
            this.isFilter = isFilter;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.setVisibilityResultSortContainer(isFilter);
        }
    }

    @Override
    public void setVisibilityResultSortContainer(boolean isFilter) {
        SetVisibilityResultSortContainerCommand setVisibilityResultSortContainerCommand = new SetVisibilityResultSortContainerCommand(isFilter);
        mViewCommands.beforeApply(setVisibilityResultSortContainerCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.setVisibilityResultSortContainer(isFilter);
        }

        mViewCommands.afterApply(setVisibilityResultSortContainerCommand);
    }

    /**
     * setLoadingIndicator is not declared in SearchResultMvpView itself; it comes through
     * BaseView, which that interface extends.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<SearchResultMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    @Override
    public void setLoadingIndicator(boolean loading) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (SearchResultMvpView view : mViews) {
            view.setLoadingIndicator(loading);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    /**
     * Errors use SkipStrategy: each one reaches only the views attached at the time and is never
     * replayed, so a reattached view does not show an old error again.
     */
    public class ShowErrorCommand extends ViewCommand<SearchResultMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(SearchResultMvpView mvpView) {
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

        for (SearchResultMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }
}
