/*
 * Stands between CategoriesPresenter and its attached views. Each view call is wrapped in a
 * command, recorded in mViewCommands under that command's strategy, forwarded to every attached
 * view, and then reported through afterApply. A view that attaches later is replayed from the
 * recorded commands, so each method's strategy decides what such a view receives.
 */
package ru.zenrivia.store.catalog.categories;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class CategoriesMvpView$$State extends MvpViewState<CategoriesMvpView> implements CategoriesMvpView {
    public class OnCategoriesChangedCommand extends ViewCommand<CategoriesMvpView> {

        /**
         * The list is held as passed in and is the same list replayed to views that attach later.
         */
        public final List<RendererModel> models;

        OnCategoriesChangedCommand(List<RendererModel> models) {
            // AddToEndSingle keeps only the latest command of this name, so a view attaching later
            // receives just the most recent category list.
            super("onCategoriesChanged", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(CategoriesMvpView mvpView) {
            mvpView.onCategoriesChanged(models);
        }
    }

    @Override
    public void onCategoriesChanged(List<RendererModel> models) {
        OnCategoriesChangedCommand onCategoriesChangedCommand = new OnCategoriesChangedCommand(models);
        mViewCommands.beforeApply(onCategoriesChangedCommand);

        // Returning here skips afterApply, so a strategy that removes its command in afterApply
        // keeps it until a view is attached.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoriesMvpView view : mViews) {
            view.onCategoriesChanged(models);
        }

        mViewCommands.afterApply(onCategoriesChangedCommand);
    }

    public class OnBannersChangedCommand extends ViewCommand<CategoriesMvpView> {

        public final List<RendererModel> models;

        OnBannersChangedCommand(List<RendererModel> models) {
            super("onBannersChanged", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(CategoriesMvpView mvpView) {
            mvpView.onBannersChanged(models);
        }
    }

    @Override
    public void onBannersChanged(List<RendererModel> models) {
        OnBannersChangedCommand onBannersChangedCommand = new OnBannersChangedCommand(models);
        mViewCommands.beforeApply(onBannersChangedCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoriesMvpView view : mViews) {
            view.onBannersChanged(models);
        }

        mViewCommands.afterApply(onBannersChangedCommand);
    }

    public class LeafBannersCommand extends ViewCommand<CategoriesMvpView> {

        public final int position;

        LeafBannersCommand(int position) {
            // OneExecution removes the command once it has run, so a carousel scroll is never
            // replayed. If no view is attached, afterApply is skipped and the scroll waits for the
            // next view that attaches.
            super("leafBanners", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(CategoriesMvpView mvpView) {
            mvpView.leafBanners(position);
        }
    }

    @Override
    public void leafBanners(int position) {
        LeafBannersCommand leafBannersCommand = new LeafBannersCommand(position);
        mViewCommands.beforeApply(leafBannersCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CategoriesMvpView view : mViews) {
            view.leafBanners(position);
        }

        mViewCommands.afterApply(leafBannersCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<CategoriesMvpView> {

        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Only the last loading state survives, so a reattached view shows whether a load is
            // still running.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(CategoriesMvpView mvpView) {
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

        for (CategoriesMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<CategoriesMvpView> {

        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // Skip records nothing, so an error reaches only the views attached at that moment and
            // is lost if none are.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(CategoriesMvpView mvpView) {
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

        for (CategoriesMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }
}
