/*
 * Loads, adds and removes favorite products, and loads and saves cart templates, sending the
 * results to FavoritesMvpView as lists of renderer models. A favorites fetch stores the raw
 * products in mProducts and then runs obtainLocalProducts, which passes them through the products
 * repository, keeps those with a favorite id and turns them into ProductVerticalRendererModel
 * items. Template fetches become TemplateRendererModel items. Every subscription goes into one
 * CompositeDisposable and observes results on the Android main thread, failures go through
 * RestException helpers, and onDestroy clears them all.
 */
package ru.zenrivia.store.favorites;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartTemplateRequest;
import ru.zenrivia.store.api.repository.CartTemplateRepository;
import ru.zenrivia.store.api.repository.FavoritesRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.favorites.renderer.FavoriteTemplateRendererView;
import ru.zenrivia.store.product.renderer.ProductVerticalRendererModel;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;

import shop.tornado.base.api.BaseRestExceptionView;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class FavoritesPresenter extends MvpPresenter<FavoritesMvpView> {

    private final CompositeDisposable mCompositeDisposable;
    private final FavoritesRepository mFavoritesRepository;
    private final ProductsRepository mProductsRepository;
    private final CartTemplateRepository mCartTemplateRepository;
    /**
     * Last favorites list from the server; null until the first successful fetch, then reused by
     * obtainLocalProducts.
     */
    private List<Product> mProducts;

    public FavoritesPresenter(RepositoriesFacade facade) {
        mCompositeDisposable = new CompositeDisposable();
        mFavoritesRepository = facade.getFavoritesRepository();
        mProductsRepository = facade.getProductsRepository();
        mCartTemplateRepository = facade.getCartTemplateRepository();
    }

    /**
     * Package-private so FavoritesFragment can start both fetches at once. The two requests run
     * independently and may finish in either order.
     */
    void loadData() {
        getFavorites();
        getFavoriteTemplate();
    }

    public void addFavorite(Product product) {
        mCompositeDisposable.add(mFavoritesRepository.addFavorite(product.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Only notifies the view; unlike removeFavorite, this does not refetch the
                    // list.
                    getViewState().onChangedFavorite();
                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    public void getFavorites() {
        // Paired with the decrement FavoritesFragment makes when it receives the favorites list.
        EspressoTestingIdlingResource.increment();
        mCompositeDisposable.add(mFavoritesRepository.getFavorites()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    mProducts = products;
                    // Hands off to obtainLocalProducts, which reads the field just set.
                    obtainLocalProducts();
                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    private void createRendererModel(List<Product> data) {
        List<RendererModel> rendererModels = new ArrayList<>();

        for (Product product : data) {
            rendererModels.add(new ProductVerticalRendererModel(product));
        }

        getViewState().onChangedListFavorites(rendererModels);
    }

    public void getFavoriteTemplate() {
        mCompositeDisposable.add(mCartTemplateRepository.getCartTemplates()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createTemplateRendererModel, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    private void createTemplateRendererModel(List<CartTemplate> data) {
        List<RendererModel> rendererModels = new ArrayList<>();

        for (CartTemplate template : data) {
            rendererModels.add(new FavoriteTemplateRendererView.TemplateRendererModel(template));
        }

        getViewState().onChangedListTemplate(rendererModels);

    }

    public void removeFavorite(Product product) {
        // Needs both the product id and its favorite id, so the caller must invoke this before
        // clearing the product's favorite id.
        mCompositeDisposable.add(mFavoritesRepository.removeFavorite(product.getId(), product.getFavoriteId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getViewState().onChangedFavorite();
                    // Refetches so that the removed product drops out of the displayed list.
                    getFavorites();
                }, throwable -> {
                    RestException.check(throwable, getViewState());
                }));
    }

    void obtainLocalProducts() {
        // Before the first successful favorites fetch there is nothing to show, so no work is
        // started.
        if (mProducts == null)
            return;
        // Passes the stored products through wrapProducts, then keeps only those whose favorite id
        // passes PojoUtils.isNotNull, so the view lists just the products that still carry a
        // favorite id after wrapping.
        mCompositeDisposable.add(Single.just(mProducts).flatMap(mProductsRepository::wrapProducts)
                .map(list -> CollectionsUtils.filter(list, input -> PojoUtils.isNotNull(input.getFavoriteId())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createRendererModel, throwable -> {
                    RestException.wrap(throwable, error -> getViewState().showError(error));
                }));
    }

    public void saveCartToTemplate(String name) {
        CartTemplateRequest request = new CartTemplateRequest();
        request.setName(name);
        // On completion, the template list is reloaded so the newly saved template appears.
        mCompositeDisposable.add(mCartTemplateRepository.saveCartToTemplate(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getFavoriteTemplate, throwable -> RestException.check(throwable, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every pending request, so no result reaches the view state after the
        // presenter is destroyed.
        mCompositeDisposable.clear();
    }
}
