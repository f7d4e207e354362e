/*
 * Stands in for every attached category view. Each view method builds a command object holding its
 * arguments and passes it to the shared mViewCommands queue through beforeApply. It then forwards
 * the call to each view in mViews and finally reports the command through afterApply. Each
 * command's apply replays its call on one view, which is how Moxy restores views that attach
 * later. Commands under AddToEndSingleStrategy keep only the latest instance of their type in the
 * queue, while the SkipStrategy error command is never stored.
 */
package ru.zenrivia.store.category;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.exception.RestException;

public class CategoryMvpView$$State extends MvpViewState<ru.zenrivia.store.category.CategoryMvpView> implements ru.zenrivia.store.category.CategoryMvpView
{
    @Override
    public void onProductsChanged(List<RendererModel> products)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.OnProductsChangedCommand onProductsChangedCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.OnProductsChangedCommand(products);
        // The command is queued before the attached-view check, so the latest product list is kept
        // even with no view attached and is replayed once one attaches.
        mViewCommands.beforeApply(onProductsChangedCommand);

        // With no view attached the method stops here and skips afterApply, leaving the command
        // exactly where beforeApply put it.
        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        // The same list object goes to every view; no copy is made per view.
        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.onProductsChanged(products);
        }

        // afterApply runs only after every attached view has received the call; for the two
        // strategies used in this class it leaves the queue as beforeApply set it.
        mViewCommands.afterApply(onProductsChangedCommand);
    }

    @Override
    public void onParentCategoryChanged(Category category)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.OnParentCategoryChangedCommand onParentCategoryChangedCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.OnParentCategoryChangedCommand(category);
        // Queuing replaces any earlier parent category command, so a late-attaching view sees only
        // the most recent category.
        mViewCommands.beforeApply(onParentCategoryChangedCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.onParentCategoryChanged(category);
        }

        mViewCommands.afterApply(onParentCategoryChangedCommand);
    }

    @Override
    public void isLastPage()
    {
        // The command carries no arguments, so every instance replays the same call and a repeat
        // only replaces the queued one.
        ru.zenrivia.store.category.CategoryMvpView$$State.IsLastPageCommand isLastPageCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.IsLastPageCommand();
        mViewCommands.beforeApply(isLastPageCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.isLastPage();
        }

        mViewCommands.afterApply(isLastPageCommand);
    }

    @Override
    public void isLoadPagination(boolean isLoad)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.IsLoadPaginationCommand isLoadPaginationCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.IsLoadPaginationCommand(isLoad);
        // Only the latest progress flag is stored, so a view attaching mid-load sees true and one
        // attaching after the load sees false.
        mViewCommands.beforeApply(isLoadPaginationCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.isLoadPagination(isLoad);
        }

        mViewCommands.afterApply(isLoadPaginationCommand);
    }

    @Override
    public void onChangeListCategories(List<RendererModel> models)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.OnChangeListCategoriesCommand onChangeListCategoriesCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.OnChangeListCategoriesCommand(models);
        mViewCommands.beforeApply(onChangeListCategoriesCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.onChangeListCategories(models);
        }

        mViewCommands.afterApply(onChangeListCategoriesCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.SetLoadingIndicatorCommand(active);
        // As with pagination, only the most recent loading flag is kept for replay.
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException e)
    {
        ru.zenrivia.store.category.CategoryMvpView$$State.ShowErrorCommand showErrorCommand
                = new ru.zenrivia.store.category.CategoryMvpView$$State.ShowErrorCommand(e);
        // Under SkipStrategy, beforeApply leaves the queue untouched, so an error raised while no
        // view is attached is dropped rather than replayed later.
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty())
        {
            return;
        }

        for (ru.zenrivia.store.category.CategoryMvpView view : mViews)
        {
            view.showError(e);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    /**
     * Holds the product list by reference; a replay passes that same list object to the view.
     */
    public class OnProductsChangedCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final List<RendererModel> products;

        OnProductsChangedCommand(List<RendererModel> products)
        {
            // The first argument names the command; AddToEndSingleStrategy makes each new instance
            // replace the queued one of this type.
            super("onProductsChanged", AddToEndSingleStrategy.class);
            this.products = products;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.onProductsChanged(products);
        }
    }

    public class OnParentCategoryChangedCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final Category category;

        OnParentCategoryChangedCommand(Category category)
        {
            super("onParentCategoryChanged", AddToEndSingleStrategy.class);
            this.category = category;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.onParentCategoryChanged(category);
        }
    }

    public class IsLastPageCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        /**
         * Replaying this on a reattached view repeats the end-of-list signal even though the view
         * was told once already.
         */
        IsLastPageCommand()
        {
            super("isLastPage", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.isLastPage();
        }
    }

    public class IsLoadPaginationCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final boolean isLoad;

        IsLoadPaginationCommand(boolean isLoad)
        {
            // The stored flag is what apply hands back to a view attaching later.
            super("isLoadPagination", AddToEndSingleStrategy.class);
            this.isLoad = isLoad;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.isLoadPagination(isLoad);
        }
    }

    public class OnChangeListCategoriesCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final List<RendererModel> models;

        OnChangeListCategoriesCommand(List<RendererModel> models)
        {
            // The subcategory list is stored separately from the product list, so each is replaced
            // on its own.
            super("onChangeListCategories", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.onChangeListCategories(models);
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active)
        {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.setLoadingIndicator(active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.category.CategoryMvpView>
    {
        public final RestException e;

        ShowErrorCommand(RestException e)
        {
            // SkipStrategy keeps the error out of the replay queue, so a view that attaches later
            // does not show a stale error.
            super("showError", SkipStrategy.class);
            this.e = e;
        }

        @Override
        public void apply(ru.zenrivia.store.category.CategoryMvpView mvpView)
        {
            mvpView.showError(e);
        }
    }
}
