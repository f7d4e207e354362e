/*
 * Drives the search result screen by paging products for a query, optionally narrowed to a
 * category, and listing matching categories, then pushing renderer models to the view state. The
 * constructor starts both the first product page and the category search. Product pages flow
 * through getRequest, then calculateMaxPage, which records the page count, then accept or the
 * pagination handler, and into the shared mProducts set. obtainLocalProducts wraps that set
 * through the repository, and makeModels turns it into rows. A change of sort or category cancels
 * pending product requests and restarts from page 1; onDestroy cancels everything.
 */
package ru.zenrivia.store.search.result;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.products.Products;
import ru.zenrivia.store.api.repository.CategoriesRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.category.renderer.CategoryRendererView;
import ru.zenrivia.store.product.renderer.ProductCategoryRendererModel;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.settings.KvConfigProvider;

@InjectViewState
public class SearchResultMvpPresenter extends MvpPresenter<SearchResultMvpView> {

  /**
   * Used both as the page size sent with each request and as the divisor for the page count, so
   * changing it keeps the two consistent.
   */
  private static final int ITEMS_PER_PAGE = 20;

  private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
  /**
   * Holds only product page requests, so a new search can cancel a pending page without touching
   * the category search or the product wrapping held in mCompositeDisposable.
   */
  private final CompositeDisposable mProductsDisposable = new CompositeDisposable();

  private final String mSearchQuery;
  private String mCategoryId;
  /**
   * Products of all loaded pages in arrival order; as a LinkedHashSet it does not add a product
   * equal to one already held. It is null until the first non-empty page arrives.
   */
  private Set<Product> mProducts;
  private String mProductSortBy = "popularity";
  private String mProductSortOrder = "desc";
  /**
   * mMaxPage is recomputed from each response; mPage is the last page requested, and every new
   * search sets it to 1.
   */
  private int mMaxPage = 1;
  private int mPage = 0;
  private final CategoriesRepository mCategoriesRepository;
  private final ProductsRepository mProductsRepository;

  public SearchResultMvpPresenter(RepositoriesFacade facade, String searchQuery, String categoryId) {
    mSearchQuery = searchQuery;
    mCategoryId = categoryId;
    mCategoriesRepository = facade.getCategoriesRepository();
    mProductsRepository = facade.getProductsRepository();
    obtainProductsSearchQuery();
    searchCategory();
  }

  void obtainVisibilitySortContainer() {
    // Reads the remote flag with false as the default; the Boolean is unboxed when it is passed to
    // the view.
    Boolean isShowSortContainer = KvConfigProvider.getInstance().getBoolean("android_search_sort", false);
    getViewState().setVisibilityResultSortContainer(isShowSortContainer);
  }

  public void obtainProductsSearchQuery() {
    // Cancels any product request still running, so a late page from the previous query, sort or
    // category cannot reach the view.
    mProductsDisposable.clear();
    mPage = 1;

    // The page count is computed on the response before the switch to the main thread; the
    // indicator goes on at subscription and off on success, error or disposal alike.
    Single<List<Product>> request = getRequest()
        .map(this::calculateMaxPage)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
        .doFinally(() -> getViewState().setLoadingIndicator(false));

    // Errors go through RestException.wrap, whose callback shows the error on the view.
    mProductsDisposable.add(request
        .subscribe(this::accept, e -> RestException.wrap(e,
            restException -> getViewState().showError(restException)))
    );
  }

  void searchCategory() {
    // Category matches depend only on the query and load apart from products, so a sort or
    // category change does not repeat this request.
    mCompositeDisposable.add(mCategoriesRepository.searchCategory(mSearchQuery)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::createCategoryRendererModel,
            e -> RestException.check(e, getViewState()))
    );
  }

  private void createCategoryRendererModel(List<Category> categories) {
    List<RendererModel> models = new ArrayList<>();
    for (Category category : categories) {
      models.add(new CategoryRendererView.CategoryVerticalModel(category));
    }
    getViewState().onChangeListCategories(models);
  }

  void obtainLocalProducts() {
    // Nothing to render until a non-empty first page has been stored.
    if (mProducts == null) {
      return;
    }
    // Wraps a copy of the set in insertion order, so pages added later do not change the list
    // already being wrapped.
    mCompositeDisposable.add(Single.just(new ArrayList<>(mProducts))
        .flatMap(mProductsRepository::wrapProducts)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::makeModels,
            e -> RestException.wrap(e, restException -> getViewState().showError(restException)))
    );
  }

  void loadPagination() {
    // Example: 45 total items give mMaxPage 3, so once page 3 is loaded further calls only tell
    // the view it is the last page.
    if (mPage >= mMaxPage) {
      getViewState().isLastPage();
      return;
    }
    // The page is advanced before the request so that getRequest sends the new number.
    mPage++;

    Single<List<Product>> request = getRequest()
        .map(this::calculateMaxPage)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> getViewState().isLoadPagination(true))
        .doFinally(() -> getViewState().isLoadPagination(false));

    mProductsDisposable.add(request
        .subscribe(products -> {
          // Appends to the existing set and re-renders the whole list, not just the new page.
          mProducts.addAll(products);
          obtainLocalProducts();
        }, e -> {
          // Undoes the increment so that the next call asks for the same page again.
          mPage--;
          RestException.wrap(e,
              restException -> getViewState().showError(restException));
        })
    );
  }

  private void makeModels(List<Product> products) {
    List<RendererModel> models = new ArrayList<>();
    for (Product product : products) {
      models.add(new ProductCategoryRendererModel(product));
    }

    // Adds a trailing pagination row while more pages remain, for example on page 2 of 3.
    if (mPage < mMaxPage) {
      models.add(new PaginationRendererView.PaginationRendererModel());
    }

    getViewState().onProductsChanged(models);
  }

  private List<Product> calculateMaxPage(Products products) {
    // Examples: 45 items give 2.25, rounded up to 3 pages; 40 items give exactly 2; 0 items give
    // 0, which is raised to 1 so that page 1 counts as the last page.
    double maxPages = (products.getParams().getTotalItems()) / ((double) ITEMS_PER_PAGE);
    mMaxPage = maxPages == 0 ? 1 : (int) Math.ceil(maxPages);
    return products.getProducts();
  }

  private void accept(List<Product> products) {
    // An empty page shows the empty container and leaves mProducts untouched.
    if (products.isEmpty()) {
      getViewState().setVisibilityEmptyContainer(true);
      return;
    }
    getViewState().setVisibilityEmptyContainer(false);
    // A first page replaces any earlier results instead of merging with them.
    mProducts = new LinkedHashSet<>(products);
    obtainLocalProducts();
  }

  void setProductSorting(String sortBy, String sortOrder) {
    // Repeating the current sort does nothing; any change restarts the search from page 1.
    if (mProductSortBy.equals(sortBy) && mProductSortOrder.equals(sortOrder)) {
      return;
    }
    mProductSortBy = sortBy;
    mProductSortOrder = sortOrder;
    obtainProductsSearchQuery();
  }

  public void setSelectedCategory(String categoryId) {
    // Always restarts the search, even when the id is unchanged.
    mCategoryId = categoryId;
    obtainProductsSearchQuery();
  }

  private Single<Products> getRequest() {
    // When PojoUtils.isNull holds for the category id, the search spans all products; otherwise it
    // is limited to that category. Both calls pass page size and page number as strings.
    if (PojoUtils.isNull(mCategoryId)) {
      return mProductsRepository.getProductsSearchQuery(mSearchQuery,
          mProductSortBy,
          mProductSortOrder,
          String.valueOf(ITEMS_PER_PAGE),
          String.valueOf(mPage));
    }
    return mProductsRepository.getProductSearchInCategory(mSearchQuery,
        mCategoryId,
        mProductSortBy,
        mProductSortOrder,
        String.valueOf(ITEMS_PER_PAGE),
        String.valueOf(mPage));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposes both groups so that no pending request calls back into the view state after
    // destruction.
    mCompositeDisposable.clear();
    mProductsDisposable.clear();

  }

}
