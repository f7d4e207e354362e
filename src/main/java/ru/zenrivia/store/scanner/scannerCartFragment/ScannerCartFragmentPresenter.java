/*
 * Drives the scan-and-go cart screen. It reads scanned products from a local store, pushes the
 * ones not yet sent to a remote cart, and pulls the remote cart back. It then recomputes a running
 * sum of price times amount and passes products, count and totals to the view. Amount changes are
 * saved locally and remotely, then each pushes a delay into a behavior processor whose subscriber
 * restarts one timer, so sync() runs once after the last change settles. Bank card, bonus
 * write-off and shop id are kept in fields that createOrder and payCart read, and onDestroy clears
 * all three disposable groups.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCartTotal;
import ru.zenrivia.store.api.entities.request.OrderRequest;
import ru.zenrivia.store.api.entities.request.UpdateInCartRequest;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ScanGoRepository;
import ru.zenrivia.store.api.repository.ScannerProductRepository;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class ScannerCartFragmentPresenter extends MvpPresenter<ScannerCartFragmentMvpView> {

    private final ScannerProductRepository mLocalRepository;
    private final BankCardRepository mBankCardRepository;
    private final ScanGoRepository mScanGoRepository;
    private final PreferencesRepository mPreferencesRepository;
    /**
     * Holds every one-off request plus the two long-lived subscriptions made in subscribe().
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set to the last non-empty local list read by obtainCart, and reset to an empty list by
     * clearCart and payCart.
     */
    private List<ScannerProductEntity> mScannerProductEntities;
    /**
     * The product list last shown to the view; rebuilt by obtainCart and obtainScannerCart, pruned
     * in place by removeProduct.
     */
    private ArrayList<Product> mProducts;
    /**
     * Running sum of price times amount over the shown products, kept as a double and reset to 0
     * before each rebuild.
     */
    private double mPrise = 0;
    /**
     * Zero means no bonus is written off; isWriteOff tests for a positive value, and createOrder
     * sends this amount.
     */
    private BigDecimal mWriteOffBonus = BigDecimal.ZERO;
    /**
     * createOrder refuses to go on while this is null; set by setBankCard or by getDefaultCard.
     */
    private BankCard mBankCard;
    /**
     * Null until the preferences stream first emits; payCart passes it to removeAllByShopId.
     */
    private String mCurrentShopId;
    /**
     * Last total received from the server, null until the first one arrives;
     * updateTotalWithoutSyncServer re-sends it.
     */
    private ScanGoCartTotal mScanGoCartTotal;

    /**
     * Delay in milliseconds before a sync after the last amount change, 3000 being three seconds.
     */
    public final static Long SYNC_TIME = 3000L;
    /**
     * Each value pushed here is a delay that restarts the pending sync timer.
     */
    private final BehaviorProcessor<Long> mChangedCartBehavior = BehaviorProcessor.create();
    /**
     * Cleared before every add, so it holds at most one pending timer.
     */
    private final CompositeDisposable mChangedCartTimerDisposable = new CompositeDisposable();
    /**
     * Cleared at the start of sync(), so it holds at most one running sync chain.
     */
    private final CompositeDisposable mCartSyncDisposable = new CompositeDisposable();

    /**
     * Subscribes straight away, so the shop id and the change-delay pipeline are live before any
     * public method is called.
     */
    public ScannerCartFragmentPresenter(RepositoriesFacade facade) {
        super();
        mLocalRepository = facade.getScannerProductRepository();
        mBankCardRepository = facade.getBankCardRepository();
        mScanGoRepository = facade.getScanGoRepository();
        mPreferencesRepository = facade.getPreferencesRepository();
        subscribe();
    }

    private void subscribe() {
        // The 100 ms debounce keeps only the last of a burst of preference updates; the shop id is
        // then stored on the main thread.
        mCompositeDisposable.add(
                mPreferencesRepository.preferences()
                        .debounce(100, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                preferencesEntity -> mCurrentShopId = preferencesEntity.getScanGoShipmentId(),
                                throwable -> RestException.check(throwable, getViewState())
                        ));

        // onBackpressureLatest keeps only the newest delay if the subscriber falls behind.
        mCompositeDisposable.add(
                mChangedCartBehavior
                        .onBackpressureLatest()
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                next -> {
                                    // Cancelling the old timer first makes the wait restart on
                                    // each change; changes at 0 s, 1 s and 2 s with 3000 ms each
                                    // lead to one sync at about 5 s.
                                    mChangedCartTimerDisposable.clear();
                                    // Single.timer emits on RxJava's computation scheduler, so
                                    // sync() is entered from that thread.
                                    mChangedCartTimerDisposable.add(Single.timer(next, TimeUnit.MILLISECONDS)
                                            .subscribe(tick -> sync())
                                    );
                                }
                        )
        );
    }

    /**
     * Shows the locally stored cart at once, then calls obtainScannerCart(true) to reconcile it
     * with the server and fetch totals.
     */
    public void obtainCart() {
        mProducts = new ArrayList<>();
        mPrise = 0;

        mCompositeDisposable.add(
                mLocalRepository.getAll()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                        .subscribe(
                                scannerProductEntities -> {
                                    getViewState().setLoadingIndicator(true);
                                    // When the list is empty, the view still gets the empty list
                                    // and a sum of 0.
                                    if (!scannerProductEntities.isEmpty()) {
                                        mScannerProductEntities = scannerProductEntities;

                                        for (int i = 0; i < mScannerProductEntities.size(); i++) {
                                            ScannerProductEntity scannerProductEntity = scannerProductEntities.get(i);
                                            BigDecimal amountInCart = scannerProductEntity.getAmountInCart();
                                            // Price is a string parsed to double and multiplied by
                                            // the whole amount, weighed goods included. For
                                            // example, "120.50" with amount 3 gives 361.5.
                                            double prise = Double.parseDouble(scannerProductEntity.getPrice()) * amountInCart.doubleValue();
                                            mPrise += prise;

                                            Product product = createProduct(scannerProductEntity);
                                            mProducts.add(product);

                                            // The view is told only once, after the last item,
                                            // with the full list and sum.
                                            if (i == scannerProductEntities.size() - 1) {
                                                getViewState().onChangeProduct(mProducts, mPrise);
                                            }
                                        }
                                    } else {
                                        getViewState().onChangeProduct(mProducts, mPrise);
                                    }

                                    // obtainScannerCart resets mProducts synchronously before its
                                    // request starts, so the count on the next line is taken from
                                    // that reset list; the server-based count follows when its
                                    // result arrives.
                                    obtainScannerCart(true);

                                    getViewState().setProductsCount(mProducts != null ? mProducts.size() : 0);
                                },
                                throwable -> RestException.check(throwable, getViewState())
                        ));

    }

    /**
     * Pushes unsent local entries, marks them sent, fetches the remote cart, wraps its products
     * and stores them locally, then rebuilds the list and sum. needSyncTotal true also requests
     * the cart total; sync() passes false because it has just fetched one.
     */
    public void obtainScannerCart(boolean needSyncTotal) {
        mProducts = new ArrayList<>();
        mPrise = 0;

        // A one-element array lets the lambdas store the cart, since captured locals must be
        // effectively final; it is read when onChangeCart is called.
        ScanGoCart[] scanGoCart = new ScanGoCart[1];

        mCompositeDisposable.add(
                mLocalRepository.getAllUsend()
                        .flatMap(scannerProductEntities -> {
                            // Nothing is pending, so the remote cart is only fetched.
                            if (scannerProductEntities.isEmpty()) {
                                return mScanGoRepository.getCart()
                                        .flatMap(sgCart -> {
                                            scanGoCart[0] = sgCart;
                                            return mScanGoRepository.wrapProducts(sgCart.getFilledInCartProducts());
                                        });
                            } else {
                                // Pending entries are added remotely first and only then marked
                                // sent with flag 1 by barcode, so a later call does not send them
                                // again.
                                return mScanGoRepository.addInCart(scannerProductEntities)
                                    .flatMap(valueIds -> {
                                        List<String> barcodes = new ArrayList<>();

                                        for (ScannerProductEntity entity : scannerProductEntities) {
                                            barcodes.add(entity.getBarcode());
                                        }

                                        return mLocalRepository.updateSend(barcodes, 1);
                                    })
                                    .flatMap(integer -> mScanGoRepository.getCart())
                                    .flatMap(sgCart -> {
                                        scanGoCart[0] = sgCart;
                                        return mScanGoRepository.wrapProducts(sgCart.getFilledInCartProducts());
                                    });
                            }
                        })
                        .flatMap(products -> mLocalRepository.updateLocalProducts(products))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                        .doFinally(() -> getViewState().setLoadingIndicator(false))
                        .subscribe(
                                scannerProductEntities -> {
                                    // Reset again because other calls may have changed these
                                    // fields while the request ran.
                                    mProducts = new ArrayList<>();
                                    mPrise = 0;
                                    if (!scannerProductEntities.isEmpty()) {

                                        for (int i = 0; i < scannerProductEntities.size(); i++) {
                                            Product product = scannerProductEntities.get(i);
                                            BigDecimal amountInCart = product.getAmountInCart();
                                            // For example, price "99.90" with amount 0.5 adds
                                            // 49.95 to the sum.
                                            double prise = Double.parseDouble(product.getPrice()) * amountInCart.doubleValue();
                                            mPrise += prise;

                                            mProducts.add(product);

                                            if (i == scannerProductEntities.size() - 1) {
                                                getViewState().onChangeProduct(scannerProductEntities, mPrise);
                                            }
                                        }
                                    } else {
                                        getViewState().onChangeProduct(mProducts, mPrise);
                                    }

                                    if (needSyncTotal) {
                                        obtainCartTotal();
                                    }

                                    // scanGoCart[0] is filled in both branches before products are
                                    // wrapped, so it is set whenever this success path runs.
                                    getViewState().onChangeCart(scanGoCart[0]);

                                    getViewState().setProductsCount(mProducts != null ? mProducts.size() : 0);
                                },
                                throwable -> RestException.check(throwable, getViewState())
                        ));
    }

    /**
     * The remote cart is cleared first and the local store only after that succeeds; the reload
     * with totals runs only when both have succeeded.
     */
    public void clearCart() {
        mScannerProductEntities = new ArrayList<>();
        mProducts = new ArrayList<>();
        mPrise = 0;

        mCompositeDisposable.add(
                mScanGoRepository.clearCart()
                        .flatMap(o -> mLocalRepository.removeAll())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                integer -> obtainScannerCart(true),
                                throwable -> RestException.check(throwable, getViewState())
                        ));
    }

    /**
     * Copies the local entity field by field into a Product; a null guid becomes "" so the guid
     * comparison in removeProduct does not meet null for these products.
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
        product.setBarcode(scannerProductEntity.getBarcode());
        product.setType(scannerProductEntity.getType());
        product.setGuid(PojoUtils.isNull(scannerProductEntity.getGuid()) ? "" : scannerProductEntity.getGuid());
        return product;
    }

    /**
     * Cards go to makeBankCardModels on the main thread, which also picks the default card.
     */
    public void obtainRemoteBankCards() {
        mCompositeDisposable.add(
                mBankCardRepository.obtainBankCards()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::makeBankCardModels,
                                throwable -> RestException.check(throwable, getViewState())
                        ));
    }

    /**
     * Removes the product from the shown list at once by guid, ignoring case, and updates the view
     * with the unchanged sum. It then deletes the local row by barcode and sets the remote amount
     * to "0" by cart id.
     */
    public void removeProduct(Product product) {
        if (mProducts == null) {
            return;
        }

        Iterator<Product> iterator = mProducts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getGuid().equalsIgnoreCase(product.getGuid())) {
                iterator.remove();
                getViewState().onChangeProduct(mProducts, mPrise);
                // Only the first matching product is removed.
                break;
            }
        }

        mCompositeDisposable.add(
                mLocalRepository.removeProductByBarcode(product.getBarcode())
                        .flatMap(integer -> mScanGoRepository.updateProduct(product.getCartId(), UpdateInCartRequest.getUpdateRequest(BigDecimal.ZERO.toString())))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                valueIds -> obtainScannerCart(true),
                                throwable -> obtainScannerCart(true)
                        ));
    }

    /**
     * Expects the product to already hold its new amount; it saves that amount locally and
     * remotely, then schedules the delayed sync instead of refreshing the view here.
     */
    public void incrementProduct(Product product) {
        mCompositeDisposable.add(
                mLocalRepository.updateAmount(product.getBarcode(), product.getAmountInCart())
                        .flatMap(integer -> mScanGoRepository.updateProduct(product.getCartId(), UpdateInCartRequest.getUpdateRequest(product.getAmountInCart().toString())))
                        .map(valueIds -> {
                            // Runs on an io thread, and onNext on a processor has to be
                            // serialized, so concurrent calls are made to take turns on this lock.
                            synchronized (mChangedCartBehavior) {
                                mChangedCartBehavior.onNext(SYNC_TIME);
                            }
                            return valueIds;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                valueIds -> { },
                                throwable -> RestException.check(throwable, getViewState())
                        ));
    }

    /**
     * Cancels any running sync and any pending timer so only one sync is in flight. It sends
     * unsent entries, marks them sent and fetches the total, then shows the total and reloads the
     * list without asking for the total again.
     */
    public void sync() {
        mCartSyncDisposable.clear();
        mChangedCartTimerDisposable.clear();
        mCartSyncDisposable.add(
                mLocalRepository.getAllUsend()
                        .flatMap(scannerProductEntities -> {
                            if (!scannerProductEntities.isEmpty()) {
                                // Maps back to the entity list so the next step still has the
                                // barcodes to mark.
                                return mScanGoRepository.addInCart(scannerProductEntities).map(valueIds -> scannerProductEntities);
                            } else {
                                // With nothing pending, the empty list flows on and updateSend
                                // receives no barcodes.
                                return Single.just(scannerProductEntities);
                            }
                        })
                        .flatMap(scannerProductEntities -> {
                            List<String> barcodes = new ArrayList<>();

                            for (ScannerProductEntity entity : scannerProductEntities) {
                                barcodes.add(entity.getBarcode());
                            }

                            return mLocalRepository.updateSend(barcodes, 1);
                        })
                        .flatMap(integer -> mScanGoRepository.getCartTotal())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                scanGoCartTotal -> {
                                    mScanGoCartTotal = scanGoCartTotal;
                                    getViewState().onChangeCartTotal(scanGoCartTotal);

                                    obtainScannerCart(false);
                                },
                                throwable -> {
                                    RestException.check(throwable, getViewState());
                                }
                        )
        );
    }

    /**
     * Expects the amount to be lowered already; an amount of exactly zero takes the removeProduct
     * path, which deletes the item instead of updating it.
     */
    public void decrementProduct(Product product) {
        if (product.getAmountInCart().compareTo(BigDecimal.ZERO) == 0) {
            removeProduct(product);
            return;
        }

        mCompositeDisposable.add(
                mLocalRepository.updateAmount(product.getBarcode(), product.getAmountInCart())
                        .flatMap(integer ->
                                mScanGoRepository.updateProduct(product.getCartId(), UpdateInCartRequest.getUpdateRequest(product.getAmountInCart().toString())))
                        .map(valueIds -> {
                            synchronized (mChangedCartBehavior) {
                                mChangedCartBehavior.onNext(SYNC_TIME);
                            }
                            return valueIds;
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                valueIds -> {
                                    // The amount is checked again on completion, and the cart is
                                    // reloaded only if it is zero then; otherwise the delayed sync
                                    // refreshes the screen.
                                    if (product.getAmountInCart().compareTo(BigDecimal.ZERO) == 0) {
                                        obtainScannerCart(true);
                                    }
                                },
                                throwable -> {
                                    RestException.check(throwable, getViewState());
                                    // The same zero check and reload also run after an error.
                                    if (product.getAmountInCart().compareTo(BigDecimal.ZERO) == 0) {
                                        obtainScannerCart(true);
                                    }
                                }));
    }

    /**
     * The first card flagged default becomes the selected card and its index is returned; with no
     * default it returns -1 and the selection stays as it was.
     */
    private int getDefaultCard(List<BankCard> bankCards) {
        for (int i = 0; i < bankCards.size(); i++) {
            if (bankCards.get(i).isDefault()) {
                setBankCard(bankCards.get(i));
                return i;
            }
        }

        return -1;
    }

    /**
     * Builds one model per card plus an add-card item at the end, so card indices stay aligned;
     * for two cards with the second as default, the view gets three models and index 1.
     */
    private void makeBankCardModels(List<BankCard> bankCards) {
        List<RendererModel> models = new ArrayList<>();

        for (BankCard bankCard : bankCards) {
            BankCardPickupRendererModel model = new BankCardPickupRendererModel(bankCard);
            models.add(model);
        }

        models.add(new AddBankCardRenderView.AddBankCardVerticalRendererModel());

        getViewState().onChangeListBankCards(models, getDefaultCard(bankCards));
    }

    public void setBankCard(BankCard bankCard) {
        mBankCard = bankCard;
    }

    /**
     * Clears the in-memory cart and deletes the local entries for the current shop id before
     * telling the view the payment succeeded; the remote cart is not called here.
     */
    public void payCart() {
        mScannerProductEntities = new ArrayList<>();
        mProducts = new ArrayList<>();
        mPrise = 0;

        mCompositeDisposable.add(
                mLocalRepository.removeAllByShopId(mCurrentShopId)
                        .subscribeOn(Schedulers.single())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                integer -> {
                                    getViewState().onSuccessPay();
                                },
                                throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Shows an error and stops if no card is selected. Otherwise it deletes all local entries,
     * then creates the order with the card id, "1" and the bonus, showing a loading state
     * throughout.
     */
    public void createOrder() {
        if (PojoUtils.isNull(mBankCard)) {
            getViewState().showError(new RestException(CodeException.ORDER_CHOOSE_BANK_CARD));
            return;
        }

        mCompositeDisposable.add(
                mLocalRepository.removeAll()
                    .flatMap(integer -> mScanGoRepository.createOrder(OrderRequest.getOrderRequestForScanGo(mBankCard.getId(), "1", mWriteOffBonus)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> getViewState().setLoadingOrder(true))
                    .doFinally(() -> getViewState().setLoadingOrder(false))
                    .subscribe(
                            orderCreatedResponse -> {
                                // The order id is passed to the view as a string together with the
                                // card used.
                                getViewState().onOrderCreated(orderCreatedResponse.getId().toString(), mBankCard);
                            },
                            throwable -> {
                                RestException.check(throwable, getViewState());
                            }));
    }

    /**
     * Stores the fetched total so updateTotalWithoutSyncServer can show it again without a
     * request.
     */
    public void obtainCartTotal() {
        mCompositeDisposable.add(
                mScanGoRepository.getCartTotal()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            scanGoCartTotal -> {
                                mScanGoCartTotal = scanGoCartTotal;
                                getViewState().onChangeCartTotal(scanGoCartTotal);
                            },
                            throwable -> {
                                RestException.check(throwable, getViewState());
                            }));
    }

    public void setWriteOffBonus(BigDecimal writeOffBonus) {
        this.mWriteOffBonus = writeOffBonus;
    }

    public BigDecimal getWriteOff() {
        return mWriteOffBonus;
    }

    /**
     * compareTo ignores scale, so 0.00 counts as no write-off and 0.01 counts as one.
     */
    public boolean isWriteOff() {
        return mWriteOffBonus.compareTo(BigDecimal.ZERO) > 0;
    }

    public void clearBonus() {
        this.mWriteOffBonus = BigDecimal.ZERO;
    }

    /**
     * Re-sends the cached total, which is null if no total has arrived yet.
     */
    public void updateTotalWithoutSyncServer() {
        getViewState().onChangeCartTotal(mScanGoCartTotal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        mChangedCartTimerDisposable.clear();
        mCartSyncDisposable.clear();
    }

}
