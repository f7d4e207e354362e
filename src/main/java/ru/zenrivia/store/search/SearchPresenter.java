/*
 * Backs the search screen with three data flows. Query history is loaded from storage once and
 * filtered in memory on each text change. A category search and a search for the first page of
 * products by popularity are both restarted for each new query. Results become renderer models
 * pushed through getViewState, and failures go to RestException.check. saveSearch stores the query
 * with the current time and only then reports it, which moves the screen on. One-off work sits in
 * mCompositeDisposable, while the two searches use SerialDisposables so that a newer query
 * replaces the older request.
 */
package ru.zenrivia.store.search;

import android.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.SerialDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.SearchEntity;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.entities.pojo.search.SearchItem;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.api.repository.SearchRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.search.renderer.SearchHistoryHeaderRendererView;
import ru.zenrivia.store.search.renderer.SearchRendererView;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class SearchPresenter extends MvpPresenter<SearchMvpView> {
    /**
     * Fixed sort sent with every product search: most popular first.
     */
    private final String mProductSortOrder = "desc";
    private final String mProductSortBy = "popularity";
    private final ProductsRepository mProductsRepository;
    private final SearchRepository mSearchRepository;
    private final CategoriesRepository mCategoriesRepository;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Setting a new request into one of these disposes the previous one, so a slow answer for old
     * text cannot overwrite newer results.
     */
    private final SerialDisposable mProductsDisposable = new SerialDisposable();
    private final SerialDisposable mCategoryDisposable = new SerialDisposable();
    /**
     * Cached history; null until the first getLocalQueries result arrives.
     */
    private List<SearchEntity> mSearchEntities;
    private String mQueryText;

    public SearchPresenter(RepositoriesFacade repositoriesFacade) {
        mSearchRepository = repositoriesFacade.getSearchRepository();
        mCategoriesRepository = repositoriesFacade.getCategoriesRepository();
        mProductsRepository = repositoriesFacade.getProductsRepository();
        // History loading starts with the presenter; its result calls setQueryText("") to show the
        // full history.
        getLocalQueries();
    }

    void getProducts() {
        // Setting null disposes the running request before the new chain is built. The new request
        // asks for page "1" of PRODUCTS_PER_PAGE items and shows the loading indicator on
        // subscribe, hiding it when the request ends with success or error.
        mProductsDisposable.set(null);
        mProductsDisposable.set(Single.just(mQueryText)
                .flatMap(query -> mProductsRepository.getProductsSearchQuery(query, mProductSortBy, mProductSortOrder, String.valueOf(ProductsRepository.PRODUCTS_PER_PAGE), "1"))
                .map(Products::getProducts)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::createProductRendererModels,
                        e -> RestException.check(e, getViewState()))
        );
    }

    private void createProductRendererModels(List<Product> productList) {
        List<RendererModel> models = new ArrayList<>();
        // Each product is wrapped in a SearchItem so that products use the same SearchRendererView
        // row as history entries.
        for (Product product : productList) {
            SearchItem item = new SearchItem();
            item.setProduct(product);
            models.add(new SearchRendererView.SearchModel(item));
        }
        getViewState().onChangeListProduct(models);
    }

    void setQueryText(String queryText) {
        // Stored first, because setQueries, searchCategory and getProducts all read mQueryText
        // instead of taking it as an argument.
        mQueryText = queryText;
        setQueries();
        // History filtering always runs. The category and product searches depend on
        // PojoUtils.isNotNull(mQueryText).
        if (PojoUtils.isNotNull(mQueryText)) {
            searchCategory();
            getProducts();
        }
    }

    void getLocalQueries() {
        mCompositeDisposable.add(mSearchRepository.getLocalQueries()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchEntities -> {
                    mSearchEntities = searchEntities;
                    // An empty query matches every entry, since every string contains "", so the
                    // whole history is shown, newest first.
                    setQueryText("");
                }, e -> RestException.check(e, getViewState())));
    }

    /**
     * After deleting, history is reloaded; the empty result pushes an empty list, which also
     * removes the header.
     */
    void clearQueries() {
        mCompositeDisposable.add(mSearchRepository.deleteAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getLocalQueries, e -> RestException.check(e, getViewState()))
        );
    }

    private void setQueries() {
        // The cache goes through CollectionsUtils.wrapListNonNull because it is null before the
        // first load. Matching is case-insensitive substring: typing "Mi" keeps "milk" and
        // "vitamin".
        mCompositeDisposable.add(Single.just(mQueryText)
                .zipWith(Single.just(CollectionsUtils.wrapListNonNull(mSearchEntities)), Pair::create)
                .map(p -> CollectionsUtils.filter(p.second, value -> value.getText().toLowerCase().contains(p.first.toLowerCase())))
                .map(searchEntities -> {
                    // Sorted by lastCallTime, descending: entries last used at 200 and 100 come
                    // out in that order.
                    Collections.sort(searchEntities, (lhs, rhs) -> Long.compare(rhs.getLastCallTime(), lhs.getLastCallTime()));
                    return searchEntities;
                })
                .subscribe(this::createRendererLocal, e -> RestException.check(e, getViewState())));
    }

    private void createRendererLocal(List<SearchEntity> data) {
        List<RendererModel> models = new ArrayList<>();

        // The header, whose action clears history, appears only above a non-empty list.
        if (!data.isEmpty()) {
            models.add(new SearchHistoryHeaderRendererView.SearchHistoryHeaderRendererModel());
        }

        for (SearchEntity searchEntity : data) {
            SearchItem item = new SearchItem();
            item.setSearchEntity(searchEntity);
            item.setLocal(true);
            models.add(new SearchRendererView.SearchModel(item));
        }
        getViewState().onChangeListSearch(models);
    }

    /**
     * Each call inserts a new entity stamped with the current time; what happens to an existing
     * text is up to SearchRepository.insert. The text it emits, not the argument, is passed to
     * onSuccessQuerySave.
     */
    void saveSearch(String query) {
        SearchEntity searchEntity = new SearchEntity();
        searchEntity.setText(query);
        searchEntity.setLastCallTime(System.currentTimeMillis());
        mCompositeDisposable.add(mSearchRepository.insert(searchEntity)
                .map(SearchEntity::getText)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(q -> getViewState().onSuccessQuerySave(q),
                        e -> RestException.check(e, getViewState()))
        );
    }

    void searchCategory() {
        // Replacing the serial disposable cancels any category search still running for older
        // text.
        mCategoryDisposable.set(Single.just(mQueryText)
                .flatMap(mCategoriesRepository::searchCategory)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createCategoryRendererModel,
                        e -> RestException.check(e, getViewState()))
        );
    }

    private void createCategoryRendererModel(List<Category> data) {
        List<RendererModel> models = new ArrayList<>();
        for (Category category : data) {
            models.add(new CategoryRendererView.CategoryVerticalModel(category));
        }
        getViewState().onChangeListCategories(models);
    }

    @Override
    public void onDestroy() {
        // Clears the one-off work and disposes both searches, so pending requests stop delivering
        // to the view state.
        super.onDestroy();
        mCompositeDisposable.clear();
        mProductsDisposable.dispose();
        mCategoryDisposable.dispose();
    }

}
