/*
 * Turns Scan&Go cart, product and order calls from RetrofitApi into Singles that run on the io
 * scheduler, pass failures through the API's retryPolicy, and report the error left after retrying
 * through RestException. Two methods instead merge server data with rows from the local scanner
 * product table: one fills a scanned product's amount, the other copies stored weights onto a
 * product list. Cart reads also stamp each product with its cart key, which updateProduct later
 * takes as its first argument. The repository keeps no state beyond the two injected sources.
 */
package ru.zenrivia.store.api.repository;

import android.util.Pair;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import ru.zenrivia.store.api.RetrofitApi;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ProductInCartIds;
import ru.zenrivia.store.api.entities.pojo.order.OrderCreatedResponse;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartRequest;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.api.entities.request.UpdateInCartRequest;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;
import shop.tornado.base.api.exception.RestException;

public class ScanGoRepository {
    private final RetrofitApi mRetrofitApi;
    private final DatabaseRepository mDatabaseRepository;

    public ScanGoRepository(RetrofitApi retrofitApi,
                            DatabaseRepository databaseRepository) {
        mRetrofitApi = retrofitApi;
        mDatabaseRepository = databaseRepository;
    }

    public Single<ScanGoCart> getCart() {
        return mRetrofitApi.getScanGoApi().getCart()
                .map(scanGoCart -> {
                    // The products map is keyed by cart line id. Each value gets that key as its
                    // cartId and its amount copied to amountInCart, so the products can be shown
                    // and edited as cart contents. An empty map returns the cart untouched.
                    for (Map.Entry<String, Product> item : scanGoCart.getProducts().entrySet()) {
                        final Product product = item.getValue();
                        final String cartId = item.getKey();
                        product.setAmountInCart(product.getAmount());
                        product.setCartId(cartId);
                    }
                    return scanGoCart;
                })
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    // doOnError comes after retryWhen, so only the error left once the retry
                    // policy gives up is reported. Reporting does not swallow it, and the Single
                    // still fails for the caller.
                    RestException.report("ScanGoRepository.getCart(%s)", throwable);
                });
    }

    public Single<ProductInCartIds> addInCart(List<ScannerProductEntity> products) {
        // ScanGoCartRequest turns all scanned rows into one request, so a single call adds the
        // whole batch, with the same retry and reporting as the other calls.
        return mRetrofitApi.getScanGoApi().addInCart(ScanGoCartRequest.getAddProductsRequest(products))
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.addInCart(%s)", throwable);
                });
    }

    /**
     * The wildcard result gives callers only success or failure; the response body is not read
     * here.
     */
    public Single<?> clearCart() {
        return mRetrofitApi.getScanGoApi().clearCart()
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.clearCart(%s)", throwable);
                });
    }

    public Single<ScanGoProduct> getScanGoProductByBarcode(String barcode) {
        return mRetrofitApi.getScanGoProductsApi().getScanGoProductByBarcode(barcode)
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.getScanGoProductByBarcode(%s)", throwable);
                });
    }

    public Single<ScanGoProduct> wrapScanGoProduct(ScanGoProduct productRemote) {
        // Pairs the server product with the local rows sharing its barcode. The DAO query is built
        // when this method is called, and the product object passed in is the one that is changed
        // and emitted.
        return Single.just(productRemote)
                .zipWith(mDatabaseRepository.getScannerProductDao()
                        .findByProductBarcode(productRemote.getBarcode()), Pair::create)
                .map(pair -> {
                    final ScanGoProduct wrappedProduct = pair.first;
                    final List<ScannerProductEntity> products = pair.second;
                    // The stored amountInCart becomes the amount only when the product was scanned
                    // before and its barcode carries no amount of its own. For example, a row with
                    // amountInCart 3 sets amount to 3, while a barcode with an embedded amount
                    // keeps its value. Only the first matching row is read.
                    if (!products.isEmpty()) {
                        if (PojoUtils.isNull(wrappedProduct.getAmountInBarcode())) {
                            wrappedProduct.setAmount(products.get(0).getAmountInCart());
                        }
                    }
                    return wrappedProduct;
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * cartId is the map key that getCart stores on each product.
     */
    public Single<ProductInCartIds> updateProduct(String cartId, UpdateInCartRequest updateInCartRequest) {
        return mRetrofitApi.getScanGoApi().updateProductInCart(cartId, updateInCartRequest)
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.updateProduc(%s)", throwable);
                });
    }

    public Single<OrderCreatedResponse> createOrder(OrderRequest orderRequest) {
        return mRetrofitApi.getScanGoApi().createOrder(orderRequest)
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.createOrder(%s)", throwable);
                });
    }

    public Single<ScanGoCartTotal> getCartTotal() {
        return mRetrofitApi.getScanGoApi().getCartTotal()
                .retryWhen(mRetrofitApi::retryPolicy)
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> {
                    RestException.report("ScanGoRepository.getCartTotal(%s)", throwable);
                });
    }


    /**
     * No subscribeOn is added here, so the thread depends on the DAO's Single and on the caller.
     */
    public Single<List<Product>> wrapProducts(final List<Product> productsRemote) {
        return mDatabaseRepository.getScannerProductDao().getAll()
                .map(scannerProductEntities -> {
                    if (!scannerProductEntities.isEmpty()) {
                        for (ScannerProductEntity productEntity : scannerProductEntities) {
                            // Every stored row is checked against every remote product, so the
                            // cost is rows times products. A product with a null id is skipped. If
                            // two rows share a product id, the later row's weight wins: weights
                            // 0.5 then 1.2 leave 1.2.
                            for (int i = 0; i < productsRemote.size(); i++) {
                                Product productRemote = productsRemote.get(i);
                                if (PojoUtils.isNotNull(productRemote.getId())
                                        && PojoUtils.isNotNull(productEntity)) {

                                    if (productRemote.getId().equals(productEntity.getProductId())) {
                                        productRemote.setWeight(productEntity.getWeight());
                                        productsRemote.set(i, productRemote);
                                    }
                                }
                            }
                        }
                    }
                    // The caller's list is changed in place, and the same list is emitted.
                    return productsRemote;
                });
    }
}
