/*
 * Loads product data from the remote API and overlays local cart and favorites state onto product
 * objects. Every remote call is a Single that goes through the API's retryWhen policy, subscribes
 * on the io scheduler and passes errors to RestException.report. wrapProducts and wrapProduct
 * chain two database merges in a fixed order, cart first and favorites second. Both change the
 * Product instances they receive instead of copies, and a failure in either database query fails
 * the whole wrapped Single.
 */
package ru.zenrivia.store.api.repository;

import android.util.Pair;

import androidx.room.EmptyResultSetException;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.database.entities.FavoriteEntity;
import ru.zenrivia.store.api.entities.pojo.products.ProductMoreElements;
import ru.zenrivia.store.api.entities.pojo.products.Products;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

public class ProductsRepository {

    public static final int PRODUCTS_PER_PAGE = 20;
    private final DatabaseRepository mDatabaseRepository;
    private final RetrofitApi mApi;

    public ProductsRepository(RetrofitApi api, DatabaseRepository dbRepo) {
        mApi = api;
        mDatabaseRepository = dbRepo;
    }

    /**
     * Fetches one product by id straight from the API; no cart or favorite state is added, so pass
     * the result through wrapProduct when that state is needed.
     */
    public Single<Product> getProduct(String productId) {
        return mApi.getProductsRemoteApi()
                .getProductInfo(productId)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProductsRepository.getProduct(%s)", e));
    }

    /**
     * Looks products up by barcode; the fixed second argument is sent unchanged on every call, and
     * the result is the same Products wrapper the search methods return.
     */
    public Single<Products> getProductByBarcode(String barcode) {
        return mApi.getProductsRemoteApi()
                .getProductByBarcode(barcode, "Y")
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProductsRepository.getProductByBarcode(%s)", e));
    }

    /**
     * Paged search; every parameter, limit and page included, is forwarded as a string with no
     * validation here.
     */
    public Single<Products> getProductsSearchQuery(String query,
                                                   String categoryId,
                                                   String sorting,
                                                   String limit,
                                                   String page) {
        return mApi.getProductsRemoteApi()
                .getProductsSearchQuery(query, categoryId, sorting, limit, page)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProductsRepository.getProductsSearchQuery(%s)", e));
    }

    /**
     * Sets each product's cart amount, pack flag and by-count flag from the whole cart table.
     * zipWith waits for both the given list and the cart query, so a query error fails the result.
     * Each amount is reset to zero first, so a product missing from the cart shows zero even if it
     * carried an older amount; when several cart rows share a product id the last matching row
     * wins. The list is copied but the products are the same objects.
     */
    private Single<List<Product>> wrapProductsCart(List<Product> products) {
        return Single.just(products)
                .zipWith(mDatabaseRepository.getShoppingCartDao().getAll(), Pair::create)
                .map(pair -> {
                    List<Product> productList = new ArrayList<>(pair.first);

                    for (Product product : productList) {
                        product.setAmountInCart(BigDecimal.ZERO);
                        for (CartEntity cartRow : pair.second) {
                            if (cartRow.getProductId().equals(product.getId())) {
                                product.setAmountInCart(cartRow.getAmount());
                                product.setCountByPack(cartRow.isCountPack());
                                product.setByCount(cartRow.isByCount());
                            }
                        }
                    }

                    if (pair.second.isEmpty()) {
                        for (Product product : productList) {
                            if (product.getAmountInCart().signum() > 0) {
                                product.setAmountInCart(BigDecimal.ZERO);
                                product.setCountByPack(false);
                                product.setByCount(false);
                            }
                        }
                    }

                    return productList;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Cart merge runs before the favorites merge; if the cart query fails, the favorites query is
     * never subscribed.
     */
    public Single<List<Product>> wrapProducts(List<Product> products) {
        return Single.just(products)
                .flatMap(this::wrapProductsCart)
                .flatMap(this::favoriteProducts)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Single-product cart merge using a query filtered by id. Only the first returned row is used,
     * and when no row comes back the product's amount and flags are left as they were, unlike the
     * list variant, which resets them to zero.
     */
    private Single<Product> wrapProductCart(Product product) {
        return Single.just(product)
                .zipWith(mDatabaseRepository.getShoppingCartDao().findByProductId(product.getId()),
                         Pair::create)
                .map(pair -> {
                    Product resultProduct = pair.first;
                    List<CartEntity> data = pair.second;
                    if (!data.isEmpty()) {
                        resultProduct.setAmountInCart(data.get(0).getAmount());
                        resultProduct.setCountByPack(data.get(0).isCountPack());
                        resultProduct.setByCount(data.get(0).isByCount());
                    }
                    return resultProduct;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same order as wrapProducts: cart state first, then the favorite id obtained through
     * getFavorite.
     */
    public Single<Product> wrapProduct(Product product) {
        return Single.just(product)
                .flatMap(this::wrapProductCart)
                .flatMap(this::favoriteProduct)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Only a non-null favorite id is copied, so a product with no favorite row keeps whatever
     * favorite id it already had.
     */
    private Single<Product> favoriteProduct(Product product) {
        return Single.just(product)
                .zipWith(getFavorite(product), Pair::create)
                .map(pair -> {
                    Product resultProduct = pair.first;
                    FavoriteEntity data = pair.second;
                    if (data.getFavoriteId() != null) {
                        resultProduct.setFavoriteId(data.getFavoriteId());
                    }
                    return resultProduct;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Loads every favorite row and matches by product id with a nested loop, favorites times
     * products comparisons; unmatched products keep their current favorite id and a later
     * duplicate row overwrites an earlier one.
     */
    private Single<List<Product>> favoriteProducts(List<Product> products) {
        return Single.just(products)
                .zipWith(mDatabaseRepository.getFavoritesDao().getAll(), Pair::create)
                .map(pair -> {
                    List<Product> productList = new ArrayList<>(pair.first);
                    for (FavoriteEntity favorite : pair.second) {
                        for (Product product : productList) {
                            if (favorite.getProductId().equals(product.getId())) {
                                product.setFavoriteId(favorite.getFavoriteId());
                            }
                        }
                    }
                    return productList;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Room reports a Single query with no row as EmptyResultSetException; that case becomes a new
     * FavoriteEntity so favoriteProduct can zip without failing, while other database errors pass
     * through.
     */
    private Single<FavoriteEntity> getFavorite(Product product) {
        return mDatabaseRepository.getFavoritesDao()
                .findByProductId(product.getId())
                .onErrorResumeNext(e -> {
                    if (e instanceof EmptyResultSetException) {
                        return Single.just(new FavoriteEntity());
                    } else {
                        return Single.error(e);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Category-scoped search; all six parameters, amount included, are forwarded unchanged.
     */
    public Single<Products> getProductSearchInCategory(String productId,
                                                       String categoryId,
                                                       String sorting,
                                                       String limit,
                                                       String page,
                                                       String amount) {
        return mApi.getProductsRemoteApi()
                .getProductSearchInCategory(productId, categoryId, sorting, limit, page, amount)
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProductsRepository.getProductsSearchQuery(%s)", e));
    }

    /**
     * Reads the resource path and parameters from the element while the chain is built, so a null
     * element throws immediately instead of arriving as an error of the Single.
     */
    public Single<Products> getProductsByMoreElement(ProductMoreElements moreElement){
        return mApi.getProductsMoreElementsApi()
                .getProducts(moreElement.getResource(), moreElement.getParams())
                .retryWhen(mApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(e -> RestException.report("ProductsRepository.getProductsByMoreElement(%s)",e));
    }

}
