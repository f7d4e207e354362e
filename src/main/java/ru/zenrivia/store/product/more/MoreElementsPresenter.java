/*
 * Loads a paged product list for one ProductMoreElements selection and pushes it to the view as
 * renderer models. The constructor calls getProducts, which resets to page 1, writes the page and
 * size into the selection's params map and replaces mProducts. loadPagination appends later pages
 * into the same insertion-ordered set. Each response passes through calculateMaxPage, which
 * updates mMaxPage before results move to the main thread. Every change ends in
 * obtainLocalProducts, which wraps the collected products through the repository and then calls
 * makeModels. First-page and re-sort loads live in mCompositeDisposable and page loads in
 * mPaginationDisposables, so a reload can cancel pending pages on their own.
 */
package ru.zenrivia.store.product.more;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.product.renderer.ProductCategoryRendererModel;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class MoreElementsPresenter extends MvpPresenter<MoreElementsMvpView> {
    /**
     * Page size sent as items_per_page and used as the divisor in calculateMaxPage.
     */
    private static final int ITEMS_PER_PAGE = 40;
    private final ProductsRepository mProductsRepository;
    private final ProductMoreElements mProductMoreElements;
    /**
     * Products from all loaded pages; the LinkedHashSet keeps arrival order and skips products
     * equal to ones already held. It is null until the first load succeeds, which
     * obtainLocalProducts checks.
     */
    private Set<Product> mProducts;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final CompositeDisposable mPaginationDisposables = new CompositeDisposable();
    /**
     * mMaxPage comes from the latest response and caps loadPagination, while mPage is the last
     * requested page.
     */
    private int mMaxPage = 1;
    private int mPage = 0;

    public MoreElementsPresenter(RepositoriesFacade repositoriesFacade, ProductMoreElements moreElements) {
        mProductMoreElements = moreElements;
        mProductsRepository = repositoriesFacade.getProductsRepository();

        // Loading starts as soon as the presenter is built.
        getProducts();
    }

    void getProducts() {
        // Pending page requests are cancelled so a late page from the old query is not appended to
        // the new list.
        mPaginationDisposables.clear();
        mPage = 1;
        setPaginationParams();
        // The loading indicator is shown only around this first-page load, not around pagination.
        mCompositeDisposable.add(mProductsRepository.getProductsByMoreElement(mProductMoreElements)
                .map(this::calculateMaxPage)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState()
                        .setLoadingIndicator(true))
                .doFinally(() -> getViewState()
                        .setLoadingIndicator(false))
                .subscribe(products -> {
                    // A new set replaces the old one, which discards earlier pages.
                    mProducts = new LinkedHashSet<>(products);
                    obtainLocalProducts();
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Writes into the map returned by getParams, so the repository call that follows sees the
     * current page; setProductSorting adds its keys to the same map.
     */
    private void setPaginationParams() {
        Map<String, String> params = mProductMoreElements.getParams();
        params.put("page", String.valueOf(mPage));
        params.put("items_per_page", String.valueOf(ITEMS_PER_PAGE));
    }

    private void makeModels(List<Product> products) {
        List<RendererModel> rendererModels = new ArrayList<>();
        for (Product product : products) {
            rendererModels.add(new ProductCategoryRendererModel(product));
        }
        // A trailing pagination row is added only while more pages remain: page 1 of 3 gets one,
        // page 3 of 3 does not.
        if (mPage < mMaxPage) {
            rendererModels.add(new PaginationRendererView.PaginationRendererModel());
        }

        boolean showSort = mProductMoreElements.isShowSort();
        getViewState().onProductsChange(rendererModels, mProductMoreElements, showSort);
    }

    void loadPagination() {
        // At or past the last page the view is told so and no request is sent.
        if (mPage >= mMaxPage) {
            getViewState().isLastPage();
            return;
        }
        mPage++;
        setPaginationParams();
        mPaginationDisposables.add(mProductsRepository.getProductsByMoreElement(mProductMoreElements)
                .map(this::calculateMaxPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(products -> {
                    mProducts.addAll(products);
                    obtainLocalProducts();
                }, throwable -> {
                    // Rolling back the counter lets the next call retry the same page.
                    mPage--;
                    RestException.check(throwable, getViewState());
                }));
    }

    /**
     * Rounds the total item count up to whole pages. For example, 85 items / 40 = 2.125, so
     * mMaxPage is 3. With 0 items the result is 1, so a single empty page still counts as
     * complete.
     */
    private List<Product> calculateMaxPage(Products products) {
        double carry = ((double) products.getParams().getTotalItems()) / ITEMS_PER_PAGE;
        mMaxPage = carry == 0 ? 1 : (int) Math.ceil(carry);
        return products.getProducts();
    }

    void obtainLocalProducts() {
        if (mProducts == null) {
            return;
        }
        // A copy of the set is wrapped, so pages added to mProducts later do not change the list
        // being processed.
        mCompositeDisposable.add(Single.just(new ArrayList<>(mProducts))
                .flatMap(mProductsRepository::wrapProducts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeModels, throwable -> RestException.wrap(throwable, getViewState()::showError)));
    }

    /**
     * The sort keys join the params map, and getProducts restarts from page 1 so the sorted order
     * applies from the top.
     */
    void setProductSorting(String key, String value) {
        Map<String, String> params = mProductMoreElements.getParams();
        params.put("sort_by", key);
        params.put("sort_order", value);
        mProductMoreElements.setParams(params);

        getProducts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both containers are cleared so that no pending response calls the view state after
        // destruction.
        mCompositeDisposable.clear();
        mPaginationDisposables.clear();
    }
}
