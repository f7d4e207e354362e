/*
 * Loads and pages the product list for a category and shows its parent category with
 * subcategories, first from the local database and then from the network. The constructor starts
 * both loads. Products flow from getRequest through calculateMaxPage into mProducts, and
 * obtainLocalProducts and makeModels then render them, with loadPagination appending further
 * pages. Parent-category products are also kept in mParentProducts, so switching back can skip a
 * request when no filter is set. All loads share one CompositeDisposable cleared in onDestroy, and
 * the pagination load is also held alone so it can be cancelled.
 */
package ru.zenrivia.store.category;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.CategoryEntity;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.repository.DatabaseRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.product.renderer.ProductCategoryRendererModel;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.FilterHashUtils;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class CategoryPresenter extends MvpPresenter<CategoryMvpView> {

    /**
     * Page size sent with every product request; it also divides the server total in
     * calculateMaxPage and the cached product count in setCurrentCategory.
     */
    private static final int ITEMS_PER_PAGE = 20;

    private final CategoriesRepository mCategoriesRepository;
    private final ProductsRepository mProductsRepository;
    private final DatabaseRepository mDatabaseRepository;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * The running next-page load, kept apart so cancelPagination can dispose it alone; null when
     * none is running.
     */
    private Disposable mPaginationDisposable;

    /**
     * The category whose products are shown; compared by id with mParentCategory to tell whether
     * the parent itself is selected.
     */
    private Category mCurrentCategory;
    private Category mParentCategory;
    /**
     * Products fetched for the parent category, reused when switching back to it. It is set to
     * null by a filter, or by a sort change made while a subcategory is shown, which forces a
     * refetch.
     */
    private List<Product> mParentProducts;
    /**
     * Products now on screen; the linked set keeps arrival order and drops products already
     * present by equals.
     */
    private Set<Product> mProducts;

    private ProductFiltersMap mFilterHash;
    private String mProductSortBy = "popularity";
    private String mProductSortOrder = "desc";

    /**
     * mMaxPage comes from the server's total item count; mPage is the last page requested and is
     * reset to 1 by obtainProducts.
     */
    private int mMaxPage = 1;
    private int mPage = 0;

    CategoryPresenter(RepositoriesFacade facade,
                      Category category) {

        mCategoriesRepository = facade.getCategoriesRepository();
        mProductsRepository = facade.getProductsRepository();
        mDatabaseRepository = facade.getDatabaseRepository();

        mParentCategory = category;
        mCurrentCategory = category;
        // The product load and the category header load run independently; the header is tried
        // from the database first.
        obtainProducts();
        obtainParentCategoryWithCache();
    }

    private void obtainParentCategory() {
        // Shows the category already held before the network reply arrives.
        getViewState().onParentCategoryChanged(mParentCategory);
        mCompositeDisposable.add(mCategoriesRepository.getCategory(mParentCategory.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentCategory -> {
                    mParentCategory = parentCategory;
                    getViewState().onParentCategoryChanged(parentCategory);
                    makeModelsCategory(parentCategory.getSubcategories());
                }, e -> RestException.wrap(e, e1 -> getViewState().showError(e1))));
    }

    private void updateLocalCache() {

        getViewState().onParentCategoryChanged(mParentCategory);
        // Fetches the parent from the network, then syncs the database. Cached subcategories
        // missing from the fresh list are removed, and the parent plus each subcategory are
        // written back before the view is updated.
        mCompositeDisposable.add(mCategoriesRepository.getCategory(mParentCategory.getId())
                .map(category -> {
                    List<CategoryEntity> listCategories = mDatabaseRepository
                            .getCategoryDao()
                            .getSubCategoriesList(mParentCategory.getId());
                    if (!listCategories.isEmpty()) {
                        List<Category> cacheCategories = new ArrayList<>();
                        for (CategoryEntity entity : listCategories){
                            cacheCategories.add(CategoryEntity.createCategory(entity));
                        }
                        for (Category entity : cacheCategories) {
                            // Absence is decided by Category equals against the fresh list; a null
                            // subcategory list counts as empty, so then every cached subcategory
                            // is removed.
                            if (!CollectionsUtils.wrapListNonNull(category.getSubcategories()).contains(entity)){
                                int deleteResponse = mDatabaseRepository.getCategoryDao().removeCategory(entity.getId());
                                Timber.tag("CATEGORY!!!").e("delete::%s", deleteResponse);
                            }
                        }
                    }
                    return category;
                })
                .map(category -> {
                    List<CategoryEntity> list = new ArrayList<>();
                    CategoryEntity topEntity = CategoryEntity
                            .createCategoryEntity(category, null);
                    list.add(topEntity);
                    for (Category subCategory : CollectionsUtils.wrapListNonNull(category.getSubcategories())) {
                        CategoryEntity subEntity = CategoryEntity
                                .createCategoryEntity(subCategory, category.getId());
                        list.add(subEntity);
                    }
                    mDatabaseRepository.getCategoryDao().insert(list);
                    return category;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parentCategory -> {
                    mParentCategory = parentCategory;
                    getViewState().onParentCategoryChanged(parentCategory);
                    makeModelsCategory(parentCategory.getSubcategories());
                }, e -> RestException.wrap(e, e1 -> getViewState().showError(e1))));

    }

    /**
     * Reads the parent and its subcategories from the database, shows them, then calls
     * updateLocalCache to refresh from the network. Every error is ignored, including the one
     * raised on an empty cache, since that case has already scheduled obtainParentCategory.
     */
    private void obtainParentCategoryWithCache() {
        mCompositeDisposable.add(mDatabaseRepository
                        .getCategoryDao()
                        .getCategoryById(mParentCategory.getId())
                        .filter(categoryEntities -> {
                            // An empty cache posts the network load from inside the filter to
                            // the main thread. It then returns false, so toSingle ends the chain
                            // with an error.
                            if (categoryEntities.isEmpty()) {
                                AndroidSchedulers.mainThread().scheduleDirect(this::obtainParentCategory);
                                return false;
                            }else {
                                return true;
                            }
                        })
                        .map(categoryEntities -> categoryEntities.get(0))
                        .toSingle()
                        .zipWith(mDatabaseRepository
                                .getCategoryDao()
                                .getSubCategories(mParentCategory.getId()), android.util.Pair::create)
                        .flatMap(pair -> {
                            Category category = CategoryEntity.createCategory(pair.first);
                            List<Category> categories = new ArrayList<>();
                            for (CategoryEntity entity : pair.second) {
                                categories.add(CategoryEntity.createCategory(entity));
                            }
                            return Single.just(category)
                                    .zipWith(Single.just(categories), android.util.Pair::create);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pair -> {
                                    Category parentCategory = pair.first;
                                    getViewState().onParentCategoryChanged(parentCategory);
                                    makeModelsCategory(pair.second);
                                    updateLocalCache();
                                },
                                e -> {}));
    }

    /**
     * A null list renders as an empty subcategory list.
     */
    private void makeModelsCategory(List<Category> categories) {
        List<RendererModel> results = new ArrayList<>();
        for (Category model : CollectionsUtils.wrapListNonNull(categories)) {
            results.add(new CategoryRendererView.CategoryVerticalModel(model));
        }
        getViewState().onChangeListCategories(results);
    }

    private void cancelPagination() {
        // remove on a CompositeDisposable also disposes the load, so its page can't be appended
        // after the list has changed.
        if (mPaginationDisposable != null) {
            mCompositeDisposable.remove(mPaginationDisposable);
            mPaginationDisposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes every load still running, so no callback reaches the view state after
        // destruction.
        mCompositeDisposable.clear();
    }

    void setCurrentCategory(Category category) {
        setCurrentCategory(category, true);
    }

    void setCurrentCategory(Category category, boolean isRequest) {
        // Selecting the category already shown does nothing.
        if (PojoUtils.isNotNull(mCurrentCategory) && mCurrentCategory.getId().equals(category.getId())) {
            return;
        }
        // Any page load for the previous category is cancelled so its result isn't mixed into the
        // new list.
        cancelPagination();
        if (category.getId().equals(mParentCategory.getId())) {
            mCurrentCategory = mParentCategory;
            // Cached parent products are reused only when no filter is set. mPage is rebuilt from
            // their count: 45 products give 45 / 20 = 2, so the next loadPagination asks for page
            // 3. mMaxPage becomes Integer.MAX_VALUE because the total isn't known here; this keeps
            // the footer shown until a page reply recomputes it.
            if (mParentProducts != null && mFilterHash == null) {
                mProducts = new LinkedHashSet<>(mParentProducts);
                mPage = mProducts.size() / ITEMS_PER_PAGE;
                mMaxPage = Integer.MAX_VALUE;
                obtainLocalProducts();
            } else {
                obtainProducts();
            }
        } else {
            // The old list is cleared at once, so the previous category's products aren't shown
            // while loading or when no request is made.
            getViewState().onProductsChanged(Collections.emptyList());
            mCurrentCategory = category;
            // With isRequest false only the category is recorded; products stay empty until
            // obtainProducts is called.
            if (isRequest) {
                obtainProducts();
            }
        }
    }

    void setProductSorting(String productSortBy, String productSortOrder) {
        // Repeating the current sorting does nothing.
        if (mProductSortBy.equals(productSortBy) && mProductSortOrder.equals(productSortOrder)) {
            return;
        }
        mProductSortBy = productSortBy;
        mProductSortOrder = productSortOrder;
        // Off the parent, the cached parent products would keep the old order, so they are
        // dropped; on the parent, obtainProducts overwrites them anyway.
        if(!mCurrentCategory.getId().equals(mParentCategory.getId())) {
            mParentProducts = null;
        }
        obtainProducts();
    }

    void loadPagination() {
        // Stops once the last known page is reached. With 45 items mMaxPage is 3: after
        // obtainProducts (page 1), two calls fetch pages 2 and 3, and the third call lands here.
        if (mPage >= mMaxPage) {
            getViewState().isLastPage();
        } else {
            // mPage must be advanced before getRequest, which reads it. After a failed request it
            // is stepped back.
            mPage = ++ mPage;
            mPaginationDisposable = getRequest()
                    .map(this::calculateMaxPage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(__ -> getViewState().isLoadPagination(true))
                    .doFinally(() -> getViewState().isLoadPagination(false))
                    .subscribe(products -> {

                        // While the parent is shown, new pages also go into the parent cache, so a
                        // later return to the parent restores them.
                        if (mParentCategory.getId().equals(mCurrentCategory.getId())) {
                            mParentProducts.addAll(products);
                        }
                        mProducts.addAll(products);
                        obtainLocalProducts();
                    }, e -> {
                        mPage--;
                        RestException.wrap(e, e1 -> getViewState().showError(e1));
                    });
            mCompositeDisposable.add(mPaginationDisposable);
        }
    }

    void obtainProducts() {
        EspressoTestingIdlingResource.increment();
        cancelPagination();
        // Starts over at page 1; getRequest reads mPage when called, so it must be set first.
        mPage = 1;
        mCompositeDisposable.add(getRequest()
                .map(this::calculateMaxPage)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(__ -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(products -> {
                    if (mParentCategory.getId().equals(mCurrentCategory.getId())) {
                        // The parent cache is replaced rather than appended because this is a
                        // fresh first page.
                        mParentProducts = products;
                    }
                    mProducts = new LinkedHashSet<>(products);
                    obtainLocalProducts();
                }, e -> RestException.wrap(e, e1 -> getViewState().showError(e1))));
    }


    void applyFilter(ProductFiltersMap productFiltersHash) {
        mFilterHash = productFiltersHash;
        // A null filter is only recorded without a reload; it takes effect at the next request and
        // lets setCurrentCategory reuse parent products again.
        if (mFilterHash != null) {
            mParentProducts = null;
            obtainProducts();
        }
    }

    void obtainLocalProducts() {
        // Nothing to render before the first product load completes.
        if (mProducts == null) {
            return;
        }
        // A copy of the set is wrapped, so later additions to mProducts don't alter the list in
        // flight.
        mCompositeDisposable.add(Single.just(new ArrayList<>(mProducts))
                .flatMap(mProductsRepository::wrapProducts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeModels,
                        e -> RestException.wrap(e, e1 -> getViewState().showError(e1))));
    }

    private void makeModels(List<Product> products) {
        List<RendererModel> results = new ArrayList<>();
        for (Product model : products) {
            results.add(new ProductCategoryRendererModel(model));
        }
        // The pagination footer is added while pages remain: with mMaxPage 3, pages 1 and 2 show
        // it and page 3 does not.
        if (mPage < mMaxPage) {
            results.add(new PaginationRendererView.PaginationRendererModel());
        }
        getViewState().onProductsChanged(results);
    }

    private List<Product> calculateMaxPage(Products products) {
        // Divides in floating point so a partial page counts: 45 items give 2.25, rounded up to 3,
        // and 40 give exactly 2. Zero items give 0, which is kept at 1 so an empty category still
        // counts as one page.
        double temp = products.getParams().getTotalItems().intValue() / (double) ITEMS_PER_PAGE;
        mMaxPage = temp == 0 ? 1 : (int) Math.ceil(temp);
        return products.getProducts();
    }

    /**
     * Builds the request from the current category, sort, page size, mPage and filter as they
     * stand at call time, so callers must set mPage beforehand.
     */
    private Single<Products> getRequest(){
        return mCategoriesRepository
                .getProductsByFilter(this.mCurrentCategory.getId(),
                        this.mProductSortBy,
                        this.mProductSortOrder,
                        String.valueOf(ITEMS_PER_PAGE),
                        String.valueOf(mPage),
                        FilterHashUtils.createFilterHash(this.mFilterHash));
    }

}
