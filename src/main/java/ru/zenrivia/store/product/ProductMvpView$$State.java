/*
 * Sits between a presenter and any number of attached ProductMvpView instances, forwarding each
 * call to every attached view while recording it as a command object that can be replayed. Each
 * method builds its command and hands it to mViewCommands.beforeApply, which updates the command
 * queue according to the command's strategy; it then calls the live views, then afterApply. When
 * no view is attached, a method returns right after beforeApply and leaves the recorded command
 * for a view that attaches later. The product, list and loading commands use
 * AddToEndSingleStrategy; showError uses SkipStrategy.
 */
package ru.zenrivia.store.product;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class ProductMvpView$$State extends MvpViewState<ru.zenrivia.store.product.ProductMvpView> implements ru.zenrivia.store.product.ProductMvpView
{
    /**
     * Example: with no view attached, two calls to onProductChanged leave only the second command
     * queued, because AddToEndSingleStrategy removes an earlier command of the same type. The view
     * that attaches next receives only the latest product.
     */
    @Override
    public void onProductChanged(Product product, boolean isRemote) {
        ProductMvpView$$State.OnProductChangedCommand onProductChangedCommand
                = new ProductMvpView$$State.OnProductChangedCommand(product, isRemote);
        mViewCommands.beforeApply(onProductChangedCommand);

        // Checked after beforeApply, so the command is queued even when nothing is attached; the
        // early return also skips afterApply.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views are called directly with the same arguments, not through the command's
        // apply.
        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.onProductChanged(product, isRemote);
        }

        mViewCommands.afterApply(onProductChangedCommand);
    }

    
    /**
     * The arguments are stored by reference, so a replay sends the same Product object, including
     * any changes made to it after the call.
     */
    public class OnProductChangedCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        public final Product product;
        public final boolean isRemote;

        OnProductChangedCommand(Product product, boolean isRemote) {
            // The string is the command's tag and the class is its queueing strategy; the command
            // queue reads both.
            super("onProductChanged", AddToEndSingleStrategy.class);
            this.product = product;
            this.isRemote = isRemote;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.onProductChanged(product, isRemote);
        }
    }

    
    @Override
    public void onChangeListReview(List<RendererModel> models) {
        ProductMvpView$$State.OnChangeListReviewCommand onChangeListReviewCommand
                = new ProductMvpView$$State.OnChangeListReviewCommand(models);
        mViewCommands.beforeApply(onChangeListReviewCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.onChangeListReview(models);
        }

        mViewCommands.afterApply(onChangeListReviewCommand);
    }

    
    public class OnChangeListReviewCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        /**
         * The list is stored as given, so a replayed command delivers whatever that list holds at
         * replay time.
         */
        public final List<RendererModel> models;

        OnChangeListReviewCommand(List<RendererModel> models) {
            super("onChangeListReview", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.onChangeListReview(models);
        }
    }

    
    @Override
    public void onChangeListSimilar(List<RendererModel> models) {
        ProductMvpView$$State.OnChangeListSimilarCommand onChangeListSimilarCommand
                = new ProductMvpView$$State.OnChangeListSimilarCommand(models);
        mViewCommands.beforeApply(onChangeListSimilarCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.onChangeListSimilar(models);
        }

        mViewCommands.afterApply(onChangeListSimilarCommand);
    }

    
    public class OnChangeListSimilarCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        public final List<RendererModel> models;

        OnChangeListSimilarCommand(List<RendererModel> models) {
            super("onChangeListSimilar", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.onChangeListSimilar(models);
        }
    }

    
    @Override
    public void onChangeListLabels(List<RendererModel> models) {
        ProductMvpView$$State.OnChangeListLabelsCommand onChangeListLabelsCommand
                = new ProductMvpView$$State.OnChangeListLabelsCommand(models);
        mViewCommands.beforeApply(onChangeListLabelsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.onChangeListLabels(models);
        }

        mViewCommands.afterApply(onChangeListLabelsCommand);
    }

    
    public class OnChangeListLabelsCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        public final List<RendererModel> models;

        OnChangeListLabelsCommand(List<RendererModel> models) {
            super("onChangeListLabels", AddToEndSingleStrategy.class);
            this.models = models;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.onChangeListLabels(models);
        }
    }

    
    /**
     * Loading state follows the same latest-only rule, so a view that attaches mid-load receives
     * only the last active value, true or false.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        ProductMvpView$$State.SetLoadingIndicatorCommand setLoadingIndicatorCommand
                = new ProductMvpView$$State.SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    
    public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    
    @Override
    public void showError(RestException restException) {
        ProductMvpView$$State.ShowErrorCommand showErrorCommand
                = new ProductMvpView$$State.ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(ru.zenrivia.store.product.ProductMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    
    public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.product.ProductMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps nothing in the queue, so an error raised while no view is
            // attached is never shown, and a view that attaches later sees no past errors.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(ru.zenrivia.store.product.ProductMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
