/*
 * Supplies the view state for ProductPresenter to the MVP library, returning a new
 * ProductMvpView$$State on each call.
 */
package ru.zenrivia.store.product;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProductPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProductMvpView$$State();
    }

}
