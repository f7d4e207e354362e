/*
 * Sits between the presenter and any attached cart template views. Each view method first queues a
 * command, then forwards the call to every attached view, and then marks the command as applied.
 * The command queue keeps commands according to their strategy, so a view that attaches later
 * receives them again. When no view is attached, the command is only queued. Every command except
 * showError uses AddToEndSingleStrategy. showError uses SkipStrategy, so an error reaches only the
 * views attached at that moment.
 */
package ru.zenrivia.store.favorites.template;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;

import shop.tornado.base.api.exception.RestException;

public class CartTemplateMvpView$$State extends MvpViewState<CartTemplateMvpView> implements CartTemplateMvpView {


    @Override
    public void onChangeListProduct(List<RendererModel> productModels, CartTemplate cartTemplate) {
        OnChangeListProductCommand onChangeListProductCommand = new OnChangeListProductCommand(productModels, cartTemplate);
        // beforeApply runs even when no view is attached. Under AddToEndSingleStrategy, any
        // earlier command of this kind is dropped and this one is put at the end, so only the
        // latest product list is replayed.
        mViewCommands.beforeApply(onChangeListProductCommand);

        // Returning here skips afterApply, leaving the command queued for the next view that
        // attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Every attached view receives the same list and template objects.
        for (CartTemplateMvpView view : mViews) {
            view.onChangeListProduct(productModels, cartTemplate);
        }

        // afterApply runs only after all attached views have been called.
        mViewCommands.afterApply(onChangeListProductCommand);
    }

    @Override
    public void onDeleteCartTemplate() {
        OnDeleteCartTemplateCommand onDeleteCartTemplateCommand = new OnDeleteCartTemplateCommand();
        mViewCommands.beforeApply(onDeleteCartTemplateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CartTemplateMvpView view : mViews) {
            view.onDeleteCartTemplate();
        }

        mViewCommands.afterApply(onDeleteCartTemplateCommand);
    }

    @Override
    public void onAddedCartTemplateToCart() {
        OnAddedCartTemplateToCartCommand onAddedCartTemplateToCartCommand = new OnAddedCartTemplateToCartCommand();
        mViewCommands.beforeApply(onAddedCartTemplateToCartCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CartTemplateMvpView view : mViews) {
            view.onAddedCartTemplateToCart();
        }

        mViewCommands.afterApply(onAddedCartTemplateToCartCommand);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CartTemplateMvpView view : mViews) {
            view.setLoadingIndicator(active);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (CartTemplateMvpView view : mViews) {
            view.showError(e);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class OnChangeListProductCommand extends ViewCommand<CartTemplateMvpView> {
        /**
         * This holds the list reference it was given, so a replay shows that same list object.
         */
        public final List<RendererModel> models;

        public final CartTemplate cartTemplate;


        OnChangeListProductCommand(List<RendererModel> productModels, CartTemplate cartTemplate) {
            // The tag and strategy decide which queued command this one replaces: a newer
            // onChangeListProduct replaces the older one.
            super("onChangeListProduct", AddToEndSingleStrategy.class);
            this.models = productModels;

            this.cartTemplate = cartTemplate;
        }

        @Override
        public void apply(CartTemplateMvpView mvpView) {
            mvpView.onChangeListProduct(models, cartTemplate);
        }
    }

    public class OnDeleteCartTemplateCommand extends ViewCommand<CartTemplateMvpView> {
        OnDeleteCartTemplateCommand() {
            // Because this command stays queued, a reattached view receives onDeleteCartTemplate
            // again, which is why the fragment guards against handling the same deletion twice.
            super("onDeleteCartTemplate", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CartTemplateMvpView mvpView) {
            mvpView.onDeleteCartTemplate();
        }
    }

    public class OnAddedCartTemplateToCartCommand extends ViewCommand<CartTemplateMvpView> {
        OnAddedCartTemplateToCartCommand() {
            super("onAddedCartTemplateToCart", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CartTemplateMvpView mvpView) {
            mvpView.onAddedCartTemplateToCart();
        }
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<CartTemplateMvpView> {
        public final boolean active;

        SetLoadingIndicatorCommand(boolean active) {
            // Only the last loading state is kept. For example, after true then false, a
            // reattached view receives just false.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(CartTemplateMvpView mvpView) {
            mvpView.setLoadingIndicator(active);
        }
    }

    public class ShowErrorCommand extends ViewCommand<CartTemplateMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException e) {
            // SkipStrategy never queues this command, so a view that attaches later does not see
            // an old error.
            super("showError", SkipStrategy.class);
            this.restException = e;
        }

        @Override
        public void apply(CartTemplateMvpView mvpView) {
            mvpView.showError(restException);
        }
    }
}
