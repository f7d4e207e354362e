/*
 * Declares the cart screen's callbacks driven by its presenter: full cart changes, locally held
 * products, completed synchronization, forgot-to-buy suggestions and totals, plus REST error
 * display inherited from BaseRestExceptionView.
 */
package ru.zenrivia.store.cart;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;
import java.util.Set;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;

import shop.tornado.base.api.BaseRestExceptionView;

/**
 * Makes AddToEndSingleStrategy the default for these methods, so a reattached view gets only the
 * latest call of each.
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ShoppingCartMvpView extends BaseRestExceptionView {

    void onChangedCart(ShoppingCart cart);

    void onLocalChangedCart(Set<String> cartProductRemains);

    void onCartSynchronized(ShoppingCart cart);

    void onChangeListForgotBuy(List<RendererModel> forgotBuy);

    void onChangeCartTotal(ShoppingCart cart);
}
