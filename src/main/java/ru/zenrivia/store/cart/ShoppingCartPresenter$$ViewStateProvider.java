/*
 * Supplies the MVP framework with a new ShoppingCartMvpView$$State object every time the cart
 * presenter's view state is requested.
 */
package ru.zenrivia.store.cart;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ShoppingCartPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ShoppingCartMvpView$$State();
    }
}
