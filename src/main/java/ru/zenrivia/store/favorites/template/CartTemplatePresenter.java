/*
 * Loads one cart template from the repository, turns its products into row models for the view,
 * and sends delete and add-to-cart requests for a template id. Each request subscribes to the
 * repository, moves results to the Android main thread, and reports success or passes the error to
 * RestException.check with the view state. All subscriptions share one CompositeDisposable, which
 * is cleared in onDestroy, so results that arrive afterward are not delivered.
 */
package ru.zenrivia.store.favorites.template;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartTemplateRequest;
import ru.zenrivia.store.api.repository.CartTemplateRepository;
import ru.zenrivia.store.product.renderer.ProductSmallTemplateRendererModel;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class CartTemplatePresenter extends MvpPresenter<CartTemplateMvpView> {

    /**
     * Set by obtainCartTemplate and sent to the view together with the product models.
     */
    private CartTemplate mCartTemplate;

    private final CartTemplateRepository mCartTemplateRepository;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Called once a template has loaded and the view has received its models. It is not called
     * when loading fails.
     */
    public interface OnCartTemplateListener {
        void done();
    }

    public CartTemplatePresenter(RepositoriesFacade repositoriesFacade) {
        mCartTemplateRepository = repositoriesFacade.getCartTemplateRepository();
    }

    public void obtainCartTemplate(String cartTemplateId, OnCartTemplateListener listener) {
        mCompositeDisposable.add(mCartTemplateRepository.getCartTemplate(cartTemplateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cartTemplate -> {
                    mCartTemplate = cartTemplate;
                    createProductRendererModels(mCartTemplate.getProducts());
                    listener.done();
                }, e -> RestException.check(e, getViewState())));
    }

    public void addCartTemplateToCart(String cartTemplateId) {
        CartTemplateRequest templateRequest = new CartTemplateRequest();
        // Integer.parseInt turns "42" into 42. An empty or non-numeric id throws
        // NumberFormatException here, before any request is made.
        templateRequest.setTemplateId(Integer.parseInt(cartTemplateId));
        mCompositeDisposable.add(mCartTemplateRepository.addCartTemplateToCart(templateRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getViewState().onAddedCartTemplateToCart()
                        , e -> RestException.check(e, getViewState())));
    }

    public void deleteCartTemplate(String cartTemplateId) {
        mCompositeDisposable.add(mCartTemplateRepository.deleteCartTemplate(cartTemplateId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getViewState().onDeleteCartTemplate()
                        , e -> RestException.check(e, getViewState())));
    }


    /**
     * Creates one small template row model per product, in order; 3 products give 3 models. An
     * empty product list still sends an empty list along with the template.
     */
    private void createProductRendererModels(List<Product> products) {
        List<RendererModel> rendererModels = new ArrayList<>();
        for (Product product : products) {
            rendererModels.add(new ProductSmallTemplateRendererModel(product));
        }
        getViewState().onChangeListProduct(rendererModels, mCartTemplate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the current subscriptions but leaves the container usable for new ones.
        mCompositeDisposable.clear();
    }
}
