/*
 * Keeps the local table of scanned Scan&Go products through ScannerProductDao. Inserts, reads,
 * updates and deletes are exposed as Singles that run on the io scheduler, log through Timber and
 * report failures through RestException. Writes emit fixed codes (1, 2 or 3) rather than row
 * counts, so callers can only tell success from failure. Two mapping helpers convert between
 * server Product objects and stored entities, and updateLocalProducts uses them to replace the
 * whole table with a server list. Built rows carry a send flag and the current store's shipment
 * id, read from preferences.
 */
package ru.zenrivia.store.api.repository;

import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.api.database.dao.ScannerProductDao;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import shop.tornado.base.api.utils.CollectionsUtils;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

import timber.log.Timber;

public class ScannerProductRepository {
    private static final String TAG = "sys_repo|ScannerCartLocal";
    /**
     * Taken from DatabaseRepository once in the constructor, so every method works on the same
     * DAO.
     */
    private final ScannerProductDao mScannerProductDao;
    private final PreferencesRepository mPreferencesRepository;

    public ScannerProductRepository(DatabaseRepository databaseRepository, PreferencesRepository preferencesRepository) {
        mScannerProductDao = databaseRepository.getScannerProductDao();
        mPreferencesRepository = preferencesRepository;
    }

    public Single<Integer> insert(final List<ScannerProductEntity> scannerProductEntity) {
        // Single.just captures the list when the method is called, but the DAO write in map runs
        // on the io thread only when the Single is subscribed.
        return Single.just(scannerProductEntity)
                .map(scannerProductEntities -> {
                    // An empty list skips the DAO call but is still logged and still emits 1.
                    if (!scannerProductEntities.isEmpty()) {
                        mScannerProductDao.insert(scannerProductEntities);
                    }
                    Timber.tag(TAG).d("insert: %s", new Gson().toJson(scannerProductEntity));
                    return 1;
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.insert(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Single-row form of insert: the row is written on subscription and logged as JSON, and the
     * Single emits 1.
     */
    public Single<Integer> insert(final ScannerProductEntity scannerProductEntity) {
        return Single.just(scannerProductEntity)
                .map(scannerProductEntities -> {
                    mScannerProductDao.insert(scannerProductEntities);
                    Timber.tag(TAG).d("insert: %s", new Gson().toJson(scannerProductEntities));
                    return 1;
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.insert(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> updateAmount(String barcode, BigDecimal amount) {
        // fromCallable defers the write to subscription. A null amount throws inside the callable
        // and ends in the reported error path.
        return Single.fromCallable(() -> {
            // The amount is stored as its BigDecimal string, which keeps the scale: 2.500 is
            // written as "2.500", not "2.5".
            mScannerProductDao.updateAmountByBarcode(barcode, amount.toString());
            Timber.tag(TAG).d("update barcode: %s, amount: %s", barcode, amount);
            return 2;
        })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.updateAmount(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits the full table and logs it as JSON. wrapProduct builds its product list from this
     * read.
     */
    public Single<List<ScannerProductEntity>> getAll() {
        return mScannerProductDao.getAll()
                .doOnSuccess(scannerProductEntities -> {
                    Timber.tag(TAG).d("getAll: %s", new Gson().toJson(scannerProductEntities));
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("ScannerProductRepository.getAll(%s)", throwable));
    }

    /**
     * Reads only rows stamped with the given shop id, the value createLocalEntity takes from
     * preferences.
     */
    public Single<List<ScannerProductEntity>> getAllByShopId(String shopId) {
        return mScannerProductDao.getAllByShopId(shopId)
                .doOnSuccess(scannerProductEntities -> {
                    Timber.tag(TAG).d("getAllByShopId: %s", new Gson().toJson(scannerProductEntities));
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("ScannerProductRepository.getAllByShopId(%s)", throwable));
    }

    public Single<List<ScannerProductEntity>> findByProductId(String productId) {
        return mScannerProductDao.findByProductId(productId)
                .doOnSuccess(scannerProductEntities -> {
                    Timber.tag(TAG).d("findByProductId: %s", new Gson().toJson(scannerProductEntities));
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("ScannerProductRepository.findByProductId(%s)", throwable));
    }

    public Single<List<ScannerProductEntity>> findByProductBarcode(String barcode) {
        return mScannerProductDao.findByProductBarcode(barcode)
                .doOnSuccess(scannerProductEntities -> {
                    Timber.tag(TAG).d("findByProductId: %s", new Gson().toJson(scannerProductEntities));
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("ScannerProductRepository.findByProductId(%s)", throwable));
    }

    /**
     * Clears the whole table. updateLocalProducts runs this before inserting the fresh list, and
     * the Single emits 3 on success.
     */
    public Single<Integer> removeAll() {
        return Single.fromCallable(() -> {
            mScannerProductDao.removeAll();
            return 3;
        })
                .doOnSuccess(integer -> {
                    Timber.tag(TAG).d("removeAll");
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.removeAll(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Deletes only the rows of one store, matched by the shop id set in createLocalEntity.
     */
    public Single<Integer> removeAllByShopId(String shopId) {
        return Single.fromCallable(() -> {
            mScannerProductDao.removeAllByShopId(shopId);
            return 3;
        })
                .doOnSuccess(integer -> {
                    Timber.tag(TAG).d("removeAllByShopId");
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.removeAll(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The id is a product id, not a barcode; removeProductByBarcode deletes by barcode instead.
     */
    public Single<Integer> removeProduct(String id) {
        return Single.fromCallable(() -> {
            mScannerProductDao.removeByProductId(id);
            return 3;
        })
                .doOnSuccess(integer -> {
                    Timber.tag(TAG).d("removeAll");
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.removeProduct(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits one Product per stored row, in the order the DAO returns them. An empty table gives an
     * empty list.
     */
    public Single<List<Product>> wrapProduct(final Product productsRemote) {
        return getAll()
                .map(scannerProductEntities -> {
                    List<Product> products = new ArrayList<>();
                    if (!scannerProductEntities.isEmpty()) {
                        for (int i = 0; i < scannerProductEntities.size(); i++) {
                            ScannerProductEntity productEntity = scannerProductEntities.get(i);
                            products.add(createProduct(productEntity));
                        }
                    }

                    return products;
                });
    }

    /**
     * Copies display and pricing fields from a stored row, with amountInCart taken from the row's
     * amountInCart. Barcode, amount, guid, cartId, shop id and send flag are not copied onto the
     * Product.
     */
    private Product createProduct(ScannerProductEntity scannerProductEntity) {
        Product product = new Product();
        product.setId(scannerProductEntity.getProductId());
        product.setDiscount(scannerProductEntity.getDiscount());
        product.setWeight(scannerProductEntity.getWeight());
        product.setUrl(scannerProductEntity.getUrl());
        product.setUnit(scannerProductEntity.getUnit());
        product.setSku(scannerProductEntity.getSku());
        product.setRating(scannerProductEntity.getRating());
        product.setQtyStep(scannerProductEntity.getQtyStep());
        product.setPrice(scannerProductEntity.getPrice());
        product.setOldPrice(scannerProductEntity.getOldPrice());
        product.setName(scannerProductEntity.getName());
        product.setInStock(scannerProductEntity.getInStock());
        product.setComposition(scannerProductEntity.getComposition());
        product.setAmountInCart(scannerProductEntity.getAmountInCart());
        product.setImageUrl(scannerProductEntity.getImagesUrl());
        product.setType(scannerProductEntity.getType());
        return product;
    }

    /**
     * Reads the rows that the DAO's getUnsend query returns. updateSend is the method here that
     * changes each row's send flag.
     */
    public Single<List<ScannerProductEntity>> getAllUsend() {
        return mScannerProductDao.getUnsend()
                .doOnSuccess(scannerProductEntities -> {
                    Timber.tag(TAG).d("getAllUsend: %s", new Gson().toJson(scannerProductEntities));
                })
                .subscribeOn(Schedulers.io())
                .doOnError(throwable -> RestException.report("ScannerProductRepository.getAllUsend(%s)", throwable));
    }

    public Single<Integer> updateSend(String barcode, int send) {
        // The barcode is captured now, while the flag write runs in map on the io thread at
        // subscription. The same send value is applied to every row the DAO matches for that
        // barcode.
        return Single.just(barcode)
                .map(barcodes -> {
                    mScannerProductDao.updateSendByBarcode(barcode, send);
                    return 1;
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.updateSend(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Batch form: one DAO call sets the flag for all listed barcodes and emits 1.
     */
    public Single<Integer> updateSend(List<String> barcodes, int send) {
        return Single.just(barcodes)
                .map(strings -> {
                    mScannerProductDao.updateSendByBarcode(barcodes, send);
                    return 1;
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.updateSend(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    public Single<Integer> removeProductByBarcode(String barcode) {
        // Deletes rows by barcode when the Single is subscribed and emits 3. removeProduct deletes
        // by product id instead.
        return Single.just(barcode)
                .map(s -> {
                    mScannerProductDao.removeProductByBarcode(barcode);
                    return 3;
                })
                .doOnError(throwable -> RestException.report("ScannerProductRepository.updateSend(%s)", throwable))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds a new row, marked send 1, from a server product. Both amount and amountInCart take
     * the product's amount, so a product with amount 2 stores 2 in each.
     */
    public ScannerProductEntity createLocalEntity(Product product) {
        ScannerProductEntity productEntity = new ScannerProductEntity();
        productEntity.setType(product.getType());
        productEntity.setSend(1);
        productEntity.setProductId(product.getId());
        productEntity.setDiscount(product.getDiscount());
        productEntity.setWeight(product.getWeight());
        productEntity.setUrl(product.getUrl());
        productEntity.setSku(product.getSku());
        productEntity.setRating(product.getRating());
        productEntity.setQtyStep(product.getQtyStep());
        productEntity.setInStock(product.getInStock());
        productEntity.setComposition(product.getComposition());
        // wrapMapNonNull lets a null main-image map count as empty. The image URL is set only when
        // the map has entries; otherwise it stays unset.
        if (!CollectionsUtils.wrapMapNonNull(product.getMainImage()).isEmpty()) {
            productEntity.setImagesUrl(product.getMainImage().getSmall().getUrl());
        }
        productEntity.setUnit(product.getUnit());
        productEntity.setPrice(product.getPrice());
        productEntity.setOldPrice(product.getOldPrice());
        productEntity.setName(product.getName());
        productEntity.setBarcode(product.getBarcode());
        productEntity.setAmount(product.getAmount());
        productEntity.setAmountInCart(product.getAmount());
        productEntity.setGuid(product.getGuid());
        productEntity.setCartId(product.getCartId());
        // The row belongs to the Scan&Go store the user is in, so paying there removes it.
        productEntity.setShopId(mPreferencesRepository.getPreferencesEntity().getScanGoShipmentId());
        return productEntity;
    }

    public Single<List<Product>> updateLocalProducts(final List<Product> productsRemote) {
        // Replaces the table with the server list. removeAll runs first, then the mapped rows are
        // inserted, and the original list is emitted once both finish.
        return removeAll()
                .flatMap(integer -> {
                    // Runs only after the delete succeeds, so a failed delete skips the insert. An
                    // empty list leaves the table empty, since insert skips empty batches.
                    // Preferences are read once per product here, through createLocalEntity.
                    List<ScannerProductEntity> products = new ArrayList<>();
                    for (Product product : productsRemote) {
                        products.add(createLocalEntity(product));
                    }
                    return insert(products);
                })
                .map(integer -> productsRemote);
    }
}
