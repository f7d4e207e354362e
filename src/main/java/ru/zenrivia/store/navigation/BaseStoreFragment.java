/*
 * Base fragment for store screens that injects four GLOBAL presenters (cart, authentication,
 * favorites and loyalty) and implements the view interface of each. Every presenter is built from
 * the fragment's store repositories facade through its own provide method. The view callbacks are
 * empty here, so a subclass overrides only those it reacts to. On each resume the authentication
 * presenter is asked to report the login state, except in shipment fragments.
 */
package ru.zenrivia.store.navigation;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import ru.zenrivia.base.navigation.BaseFragment;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.auth.AuthMvpView;
import ru.zenrivia.store.auth.AuthPresenter;
import ru.zenrivia.store.cart.ShoppingCartMvpView;
import ru.zenrivia.store.cart.ShoppingCartPresenter;
import ru.zenrivia.store.cart.pager.ShipmentFragment;
import ru.zenrivia.store.favorites.FavoritesMvpView;
import ru.zenrivia.store.favorites.FavoritesPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMvpView;

import shop.tornado.base.api.RepositoryProvider;

public abstract class BaseStoreFragment extends BaseFragment implements RepositoryProvider, LifecycleProvider<FragmentEvent>,
        ShoppingCartMvpView, AuthMvpView, FavoritesMvpView, LoyaltyMvpView {

    //region annotation Presenters

    @InjectPresenter(type = PresenterType.GLOBAL)
    public ShoppingCartPresenter mShoppingCartPresenter;

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public ShoppingCartPresenter provideShoppingCartPresenter() {
        // The facade comes from the override below, so a facade of a different type fails with a
        // cast error there.
        return new ShoppingCartPresenter(getRepositoriesFacade());
    }

    @InjectPresenter(type = PresenterType.GLOBAL)
    public AuthPresenter mAuthPresenter;

    @InjectPresenter(type = PresenterType.GLOBAL)
    public FavoritesPresenter mFavoritesPresenter;

    @InjectPresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter mLoyaltyMainPresenter;

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public AuthPresenter provideAuthPresenter() {
        // Like the other providers, this needs the facade at the moment the library first requests
        // the presenter.
        return new AuthPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public FavoritesPresenter provideFavoritesPresenter() {
        return new FavoritesPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter provideLoyaltyMainPresenter() {
        return new LoyaltyMainPresenter(getRepositoriesFacade());
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();
        // ShipmentFragment instances skip the login report. Every other subclass triggers it on
        // each resume.
        if (!(this instanceof ShipmentFragment)) {
            mAuthPresenter.sendUserLogged();
        }
    }

    @Override
    public RepositoriesFacade getRepositoriesFacade() {
        // Narrows the parent's facade to the store type. A different facade type throws
        // ClassCastException.
        return (RepositoriesFacade) super.getRepositoriesFacade();
    }

    @Override
    protected abstract int getFragmentLayout();

    //region scope methods

    @Override
    public void onAuthenticationSuccess() {

    }

    @Override
    public void onAuthenticationFail() {

    }

    /**
     * This and the callbacks below do nothing by default. The presenters still call them, and the
     * calls have an effect only in a subclass that overrides them.
     */
    @Override
    public void setLoadingIndicator(final boolean active) {

    }

    @Override
    public void onCartSynchronized(ShoppingCart shoppingCart) {

    }

    @Override
    public void onChangeCartTotal(ShoppingCart shoppingCart) {

    }

    @Override
    public void onChangeListForgotBuy(List<RendererModel> forgotBuyModels) {

    }

    @Override
    public void onLocalChangedCart(Set<String> productsInLocal) {

    }

    /**
     * The token arrives together with a balance. Both are ignored unless a subclass overrides this
     * method.
     */
    @Override
    public void onTokenChange(String token, BigDecimal balance) {

    }

    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {

    }

    @Override
    public void onChangedFavorite() {

    }

    @Override
    public void onChangedListFavorites(List<RendererModel> rendererModels) {

    }

    @Override
    public void onChangedListTemplate(List<RendererModel> rendererModels) {

    }

    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {

    }

    //endregion
}
