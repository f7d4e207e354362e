/*
 * Supplies the view state that CartTemplatePresenter's getViewState returns, creating a new
 * CartTemplateMvpView$$State on each call.
 */
package ru.zenrivia.store.favorites.template;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class CartTemplatePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new CartTemplateMvpView$$State();
    }
}
