/*
 * Sits between SearchPresenter and its views. Each view method wraps its arguments in a command,
 * lets mViewCommands record it under the command's strategy, forwards the call to every attached
 * view, then reports the command as applied. With no view attached, the method returns right after
 * recording, so the command can be replayed to a view that attaches later. Five commands use
 * AddToEndSingleStrategy, which keeps only the newest command of its kind; showError uses
 * SkipStrategy, which keeps nothing.
 */
package ru.zenrivia.store.search;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class SearchMvpView$$State extends MvpViewState<SearchMvpView> implements SearchMvpView {

    /**
     * Holds the history list for replay; apply repeats the same call on a given view.
     */
    public class OnChangeListSearchCommand extends ViewCommand<SearchMvpView> {
        public final List<RendererModel> models;

        OnChangeListSearchCommand(List<RendererModel> models) {
            super("onChangeListSearch", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.onChangeListSearch(models);
        }
    }

    @Override
    public void onChangeListSearch(List<RendererModel> models) {
        OnChangeListSearchCommand onChangeListSearchCommand = new OnChangeListSearchCommand(models);
        // Recording comes before the attached-view check, so a list sent while the screen is
        // detached is not lost.
        mViewCommands.beforeApply(onChangeListSearchCommand);
        // The early return also skips afterApply, leaving the command recorded for the next
        // attach.
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.onChangeListSearch(models);
        }
        // afterApply lets the strategy act on the command once the views have received it.
        mViewCommands.afterApply(onChangeListSearchCommand);
    }

    public class OnChangeListProductCommand extends ViewCommand<SearchMvpView> {
        public final List<RendererModel> models;

        OnChangeListProductCommand(List<RendererModel> models) {
            super("onChangeListProduct", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.onChangeListProduct(models);
        }
    }

    @Override
    public void onChangeListProduct(List<RendererModel> models) {
        // Same pattern as onChangeListSearch, for the product list.
        OnChangeListProductCommand onChangeListProductCommand = new OnChangeListProductCommand(models);
        mViewCommands.beforeApply(onChangeListProductCommand);
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.onChangeListProduct(models);
        }
        mViewCommands.afterApply(onChangeListProductCommand);
    }

    /**
     * Because this command is kept, a view that attaches later receives onSuccessQuerySave again
     * with the same query.
     */
    public class OnSuccessQuerySaveCommand extends ViewCommand<SearchMvpView> {
        public final String query;

        OnSuccessQuerySaveCommand(String query) {
            super("onSuccessQuerySave", AddToEndSingleStrategy.class);
            this.query = query;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.onSuccessQuerySave(query);
        }
    }

    @Override
    public void onSuccessQuerySave(String query) {
        OnSuccessQuerySaveCommand onSuccessQuerySaveCommand = new OnSuccessQuerySaveCommand(query);
        mViewCommands.beforeApply(onSuccessQuerySaveCommand);
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.onSuccessQuerySave(query);
        }
        mViewCommands.afterApply(onSuccessQuerySaveCommand);
    }

    public class OnChangeListCategoriesCommand extends ViewCommand<SearchMvpView> {
        public final List<RendererModel> models;

        OnChangeListCategoriesCommand(List<RendererModel> models) {
            super("onChangeListCategories", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.onChangeListCategories(models);
        }
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models) {
        OnChangeListCategoriesCommand onChangeListCategoriesCommand = new OnChangeListCategoriesCommand(models);
        mViewCommands.beforeApply(onChangeListCategoriesCommand);
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.onChangeListCategories(models);
        }
        mViewCommands.afterApply(onChangeListCategoriesCommand);
    }

    /**
     * Only the latest loading state is kept, so a reattached view sees the current state rather
     * than every toggle.
     */
    public class SetLoadingIndicatorCommand extends ViewCommand<SearchMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }
        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<SearchMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy: an error reaches only the views attached at that moment and is never
            // replayed.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(SearchMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    /**
     * showError comes from BaseView rather than SearchMvpView, yet goes through the same recording
     * path.
     */
    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);
        if (mViews == null || mViews.isEmpty()) return;
        for (SearchMvpView view : mViews) {
            view.showError(restException);
        }
        mViewCommands.afterApply(showErrorCommand);
    }

}
