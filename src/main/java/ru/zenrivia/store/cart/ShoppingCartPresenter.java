/*
 * Keeps a shopping cart consistent between a local database and a remote server, and sends the
 * merged result to the cart view. Increment and decrement write to the local repository first.
 * They then push a delay into mChangedCartBehavior; the subscriber set up in onFirstViewAttach
 * restarts a timer on each push, so only the last edit inside the delay triggers syncWithServer. A
 * sync posts unsent entries, reconciles changed amounts and refetches the cart. setShoppingCart
 * then writes server state back into local entities, and onChangedShoppingCart merges local
 * amounts and warehouse limits into the displayed products. A separate forgot-buy stream wraps
 * remote product lists and turns them into renderer models for the view.
 */
package ru.zenrivia.store.cart;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.entities.request.CartRequest;
import ru.zenrivia.store.api.repository.AuthRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ProductsRepository;
import ru.zenrivia.store.api.repository.ShoppingCartLocalRepository;
import ru.zenrivia.store.api.repository.ShoppingCartRemoteRepository;
import ru.zenrivia.store.product.renderer.ProductVerticalRendererModel;
import ru.zenrivia.store.utils.MetricaUtils;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.api.repository.NetworkChangeRepository;

public class ShoppingCartPresenter extends MvpPresenter<ShoppingCartMvpView> {

    /**
     * Debounce delays in milliseconds for the change timer. The short one serves fast-sync
     * requests and the long one ordinary edits; with 3000, a sync fires three seconds after the
     * last edit.
     */
    public static final Long FAST_SYNC_TIME = 500L;
    public static final Long SYNC_TIME      = 3000L;

    /**
     * Holds only the pending debounce timer. It is cleared before each new timer and at the start
     * of syncWithServer, so at most one timer waits at a time.
     */
    private final CompositeDisposable mChangedCartTimerDisposable     = new CompositeDisposable();
    /**
     * Holds the running sync chain. Clearing it at the start of syncWithServer disposes an
     * in-flight sync, so the newer one replaces it.
     */
    private final CompositeDisposable mCartSynchronizedDisposable     = new CompositeDisposable();
    /**
     * Carries the debounce delay of each local edit to the timer subscriber.
     */
    private final BehaviorProcessor<Long> mChangedCartBehavior        = BehaviorProcessor.create();
    /**
     * Caches the last forgot-buy product list; getValue lets obtainLocalForgotBuy replay it
     * without a network call.
     */
    private final BehaviorProcessor<List<Product>> mForgotBuyBehavior = BehaviorProcessor.create();

    private int mShippingType                                         = ShippingType.PICKUP;
    private String mDeliveryAddressId;
    private String mShipmentAddressId;
    private ShoppingCart mShoppingCart;
    private List<CartEntity> mCartEntities;
    /**
     * Warehouse stock keyed as productId#shippingType. An entry is stored only for products whose
     * cart amount exceeds stock, and onChangedShoppingCart and setLastShippingType read it to set
     * each product's limit.
     */
    private final Map<String, BigDecimal> mAmountInWarehouse          = new HashMap<>();
    /**
     * Ids of products the user changed locally that still have a positive amount; passed to the
     * view through onLocalChangedCart.
     */
    private final Set<String> mProductInLocalCartIds                  = new HashSet<>();

    private final CompositeDisposable mCompositeDisposable            = new CompositeDisposable();
    private final NetworkChangeRepository mNetworkChangeRepository;
    private final ShoppingCartRemoteRepository mRemoteRepository;
    private final ShoppingCartLocalRepository mLocalRepository;
    private final PreferencesRepository mPreferencesRepository;
    private final AuthRepository mAuthRepository;
    private final ProductsRepository mProductsRepository;

    /**
     * Takes every repository from the facade and starts the forgot-buy stream at once, so the
     * stream is subscribed before any view attaches and obtainForgotBuy can feed it.
     */
    public ShoppingCartPresenter(final RepositoriesFacade repositoriesFacade) {
        super();

        mNetworkChangeRepository = repositoriesFacade.getNetworkChangeRepository();
        mRemoteRepository        = repositoriesFacade.getShoppingCartRemoteRepository();
        mLocalRepository         = repositoriesFacade.getShoppingCartLocalRepository();
        mPreferencesRepository   = repositoriesFacade.getPreferencesRepository();
        mAuthRepository          = repositoriesFacade.getAuthRepository();
        mProductsRepository      = repositoriesFacade.getProductsRepository();

        startFlowableForgotBuy();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Waits for the first online signal and reads preferences once. It then obtains a session
        // token first when none is stored, otherwise it loads the cart directly.
        mCompositeDisposable.add(
                mNetworkChangeRepository.online()
                .filter(online -> online)
                .firstElement()
                .flatMap(online -> mPreferencesRepository.preferences().firstElement())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (entity.getSessionToken() == null) {
                        obtainSessionToken();
                    } else {
                        obtainCart();
                    }
                }, throwable -> RestException.check(throwable, getViewState())));

        // Each delay pushed by an edit clears the previous timer and starts a new one, so a burst
        // of edits within the delay leads to a single syncWithServer call.
        mCompositeDisposable.add(
                mChangedCartBehavior.onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .subscribe(timeSync -> {
                            mChangedCartTimerDisposable.clear();
                            mChangedCartTimerDisposable.add(
                                    Single.timer(timeSync, TimeUnit.MILLISECONDS)
                                    .subscribe(aLong -> syncWithServer()));
                        },
                        throwable -> {

                        }));
    }

    /**
     * Cancels any pending timer and any in-flight sync before starting, so two syncs never run
     * side by side.
     */
    public void syncWithServer() {
        mChangedCartTimerDisposable.clear();
        mCartSynchronizedDisposable.clear();

        // Copied at the start so both getCart calls in this run use one shipping type, even if
        // setLastShippingType changes the field meanwhile.
        final int shippingType = mShippingType;

        mCartSynchronizedDisposable.add(
                mLocalRepository.isNotEmptyIdsByNotSendAndAmountPositive()
                .flatMap(isNotEmpty -> {
                    // When unsent entries with positive amounts exist, they are posted first.
                    // addProductInCart ends with getAll, so both branches yield the full local
                    // list.
                    if (isNotEmpty) {
                        return addProductInCart();
                    }
                    return mLocalRepository.getAll();
                })
                .map(cartEntities -> mCartEntities = cartEntities)
                .flatMap(cartEntities -> mRemoteRepository.getCart(shippingType, mShipmentAddressId, mDeliveryAddressId))
                .flatMap(shoppingCart -> {
                    // Builds an update only for entries whose cart id the server already knows and
                    // whose local amount differs. For example, local 3 against server 2 adds the
                    // entry; equal amounts and ids unknown to the server are skipped.
                    CartRequest cartRequest = new CartRequest();

                    // BigDecimal.equals also compares scale, so 2 and 2.00 count as different and
                    // would be sent.
                    for (CartEntity cartEntity : mCartEntities) {
                        if (shoppingCart.getProducts().get(cartEntity.getCartId()) != null &&
                                !cartEntity.getAmount().equals(shoppingCart.getProducts().get(cartEntity.getCartId()).getAmountInCart())) {
                            cartRequest.add(cartEntity.getCartId(), cartEntity.getAmount().toString(), cartEntity.isByCount());
                        }
                    }

                    return mRemoteRepository.updateCarts(cartRequest);
                })
                .flatMap(response -> mRemoteRepository.getCart(shippingType, mShipmentAddressId, mDeliveryAddressId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shoppingCart -> {
                    // Stores the refreshed cart and reconciles local entities before the view is
                    // told the cart is synchronized.
                    setShoppingCart(shoppingCart);

                    getViewState().onCartSynchronized(shoppingCart);
                }, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Posts unsent positive-amount entries to the server and stores the cart ids it returns. It
     * then reloads the full local list so the caller gets every entry, not only the posted ones.
     */
    private Single<List<CartEntity>> addProductInCart() {
        return mLocalRepository.getEntitiesByNotSendAndAmountPositive()
               .filter(cartEntities -> !cartEntities.isEmpty())
               .flatMapSingle(mRemoteRepository::addInCart)
               .flatMap(mLocalRepository::saveSendAndCartIds)
               .flatMap(cartEntities -> mLocalRepository.getAll());
    }

    /**
     * Used when preferences hold no session token. It obtains one, then fetches the cart with the
     * current shipping settings and hands it to setShoppingCart.
     */
    private void obtainSessionToken() {
        mCompositeDisposable.add(
                mAuthRepository.getSessionToken()
                .flatMap(sessionToken -> mRemoteRepository.getCart(mShippingType, mShipmentAddressId, mDeliveryAddressId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setShoppingCart,
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Fetches the cart for the current shipping type and addresses. Unlike syncWithServer, it
     * sends no local changes.
     */
    public void obtainCart() {
        mCompositeDisposable.add(
                mRemoteRepository.getCart(mShippingType, mShipmentAddressId, mDeliveryAddressId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setShoppingCart, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Replays the cached changed-id set and the cached cart to the view without calling any
     * repository.
     */
    public void obtainLocalCart() {
        getViewState().onLocalChangedCart(mProductInLocalCartIds);
        getViewState().onChangedCart(mShoppingCart);
    }

    /**
     * Метод получает корзину и синхронизирует данные с локальной
     */
    private void setShoppingCart(final ShoppingCart shoppingCart) {
        mShoppingCart = shoppingCart;

        // Records a warehouse limit only when the server amount exceeds stock; for example, 5 in
        // cart with 3 in stock stores 3 under id#type. Otherwise any earlier limit for that key is
        // dropped. The key uses the shipping type echoed by the response, not mShippingType.
        for (Product product : mShoppingCart.getProducts().values()) {
            if (product.getAmountInWarehouse() != null &&
                    product.getAmountInCart().compareTo(product.getAmountInWarehouse()) > 0) {
                mAmountInWarehouse.put(product.getId() + '#' + mShoppingCart.getRequestShippingType(), product.getAmountInWarehouse());
            } else {
                mAmountInWarehouse.remove(product.getId() + '#' + mShoppingCart.getRequestShippingType());
            }
        }

        // Works in three passes over the local table. It deletes sent entries the server no longer
        // has, then marks matching entries as sent with the server cart id or creates missing
        // ones, then reloads the table and refreshes the view with the sync flag set.
        mCompositeDisposable.add(
                mLocalRepository.getAll()
                .flatMap(cartEntities -> {
                    List<String> productIdsForRemove = new ArrayList<>();

                    for (CartEntity cartEntity : cartEntities) {
                        // Only sent entries are removed; unsent ones are local additions not yet
                        // posted.
                        if (!mShoppingCart.getProducts().containsKey(cartEntity.getCartId()) && cartEntity.isSend()) {
                            productIdsForRemove.add(cartEntity.getProductId());
                        }
                    }

                    return mLocalRepository.removeProducts(productIdsForRemove);
                })
                .flatMap(isNotEmpty -> mLocalRepository.getAll())
                .map(cartEntities -> {
                    final Set<CartEntity> entitiesForUpdate = new HashSet<>();

                    for (String cartId : mShoppingCart.getProducts().keySet()) {
                        final Product product = mShoppingCart.getProducts().get(cartId);
                        boolean isUpdate      = false;

                        for (CartEntity cartEntity : cartEntities) {
                            if (cartEntity.getProductId().equals(product.getId())) {
                                // Entries that are already sent and have a cart id are left
                                // untouched, so their local amount is not overwritten by the
                                // server amount.
                                if (cartEntity.getCartId() == null || !cartEntity.isSend()) {
                                    cartEntity.setCartId(cartId);
                                    cartEntity.setSend(true);

                                    entitiesForUpdate.add(cartEntity);
                                }

                                isUpdate = true;
                                break;
                            }
                        }

                        // A server product with no local entry gets a new sent entity carrying the
                        // server amount, so the local table mirrors the server cart.
                        if (!isUpdate) {
                            CartEntity cartEntity = new CartEntity();
                            cartEntity.setCartId(cartId);
                            cartEntity.setProductId(product.getId());
                            cartEntity.setAmount(product.getAmountInCart());
                            cartEntity.setSend(true);

                            entitiesForUpdate.add(cartEntity);
                        }
                    }

                    return new ArrayList<>(entitiesForUpdate);
                })
                .flatMap(mLocalRepository::insert)
                .flatMap(isEmpty -> mLocalRepository.getAll())
                .map(cartEntities -> mCartEntities = cartEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(isEmpty -> onChangedShoppingCart(true),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Picks the debounce delay: true gives 500 ms, false gives 3000 ms.
     */
    public void incrementProduct(final Product product, boolean isFastSync) {
        if (isFastSync) {
            incrementProduct(product, FAST_SYNC_TIME);
        } else {
            incrementProduct(product, SYNC_TIME);
        }
    }

    public void decrementProduct(final Product product, boolean isFastSync) {
        if (isFastSync) {
            decrementProduct(product, FAST_SYNC_TIME);
        } else {
            decrementProduct(product, SYNC_TIME);
        }
    }

    /**
     * Shorthand that uses the normal 3000 ms delay.
     */
    public void incrementProduct(final Product product) {
        incrementProduct(product, SYNC_TIME);
    }

    public void decrementProduct(final Product product) {
        decrementProduct(product, SYNC_TIME);
    }

    /**
     * Expects product.getAmountInCart to already hold the new amount. The local entry is created
     * with that amount, or its stored amount is overwritten, and then the pack and by-count flags
     * are refreshed. The delay is pushed right after the amount write, before the flag updates
     * run.
     */
    private void incrementProduct(final Product product, final long timeSync) {
        mCompositeDisposable.add(
                mLocalRepository.findByProductId(product.getId())
                .flatMap(cartEntities -> {
                    // Marked as locally changed before the write, so the view highlights it once
                    // the chain finishes.
                    mProductInLocalCartIds.add(product.getId());

                    if (cartEntities.isEmpty()) {
                        final CartEntity cartEntity = new CartEntity();
                        cartEntity.setProductId(product.getId());
                        // countPack starts at 1 for pack-counted products and at 0 otherwise;
                        // updateCountPack below sets the flag again for both new and existing
                        // entries.
                        cartEntity.setCountPack(product.isCountByPack() ? 1 : 0);
                        cartEntity.setAmount(product.getAmountInCart());
                        cartEntity.setSend(false);
                        cartEntity.setByCount(product.isByCount());

                        MetricaUtils.addProduct(product);

                        return mLocalRepository.insert(cartEntity);
                    }

                    return mLocalRepository.updateAmount(product.getId(), product.getAmountInCart());
                })
                .map(updatedOrInsertProductCount -> {
                    // Schedules the debounced server sync.
                    mChangedCartBehavior.onNext(timeSync);

                    return updatedOrInsertProductCount;
                })
                .flatMap(updatedOrInsertProductCount -> mLocalRepository.updateCountPack(product.getId(), product.isCountByPack()))
                .flatMap(updatedOrInsertProductCount -> mLocalRepository.updateByCount(product.getId(), product.isByCount()))
                .flatMap(updatedOrInsertProductCount -> mLocalRepository.getAll())
                .map(cartEntities -> mCartEntities = cartEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cartEntities -> {
                            obtainLocalForgotBuy();

                            onChangedShoppingCart(false);
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * When the product has no local entry, toSingle signals NoSuchElementException, and that error
     * is passed to RestException.check.
     */
    private void decrementProduct(final Product product, final long timeSync) {
        mCompositeDisposable.add(
                mLocalRepository.findByProductId(product.getId())
                .filter(localProducts -> !localProducts.isEmpty())
                .map(localProducts -> localProducts.get(0))
                .toSingle()
                .flatMap(productEntity -> {
                    final BigDecimal productInCart = productEntity.getAmount();

                    // Keeps the entry only if the stored amount is positive and still above the
                    // product minimum, and the new amount is absent or positive. For example,
                    // stored 3 with minimum 1 is updated, while stored 1 with minimum 1 is
                    // removed.
                    if (productInCart.signum() > 0 &&
                            productInCart.subtract(product.getQtyMin()).signum() > 0 &&
                            (product.getAmountInCart() == null || product.getAmountInCart().signum() > 0)) {
                        return mLocalRepository.updateAmount(product.getId(), product.getAmountInCart());
                    } else {
                        mProductInLocalCartIds.remove(product.getId());

                        MetricaUtils.removeProduct(product);

                        return mLocalRepository.removeProduct(product.getId());
                    }
                })
                .map(updatedOrRemovedProductCount -> {
                    // Any count other than 3 schedules the debounced sync instead of an immediate
                    // server removal.
                    if (updatedOrRemovedProductCount.equals(3)) { // - если продукт удаляется из корзны
                        removeProductsFromCart();
                    } else {
                        mChangedCartBehavior.onNext(timeSync);
                    }

                    return updatedOrRemovedProductCount;
                })
                .flatMap(updatedOrRemovedProductCount -> mLocalRepository.updateCountPack(product.getId(), product.isCountByPack()))
                .flatMap(updatedOrRemovedProductCount -> mLocalRepository.updateByCount(product.getId(), product.isByCount()))
                .flatMap(updatedOrRemovedProductCount -> mLocalRepository.getAll())
                .map(cartEntities -> mCartEntities = cartEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cartEntities -> {
                            obtainLocalForgotBuy();

                            onChangedShoppingCart(false);
                        },
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Sends the cart ids of unsent entries with negative amounts to the server for removal, then
     * deletes them locally and refetches the cart. On a NOT_FOUND response the local delete still
     * runs, using ids read again from the local table; any other error is rethrown to
     * RestException.check.
     */
    private void removeProductsFromCart() {
        mCompositeDisposable.add(
                mLocalRepository.getCartIdsByNotSendAndAmountNegative()
                .subscribe(cartIdsForRemoved -> {
                    if (!cartIdsForRemoved.isEmpty()) {
                        mCompositeDisposable.add(
                                Single.just(cartIdsForRemoved)
                                .flatMap(mRemoteRepository::removeFromCart)
                                .onErrorResumeNext(throwable -> RestException.wrapFunc(throwable, exception -> {
                                    // если товара уже нет в корзине на сервере, удаляем его только локально
                                    if (exception != CodeException.NOT_FOUND ) {
                                        throw new RestException(exception);
                                    }

                                    return mLocalRepository.getCartIdsByNotSendAndAmountNegative();
                                }))
                                .flatMap(mLocalRepository::removeFromCart)
                                .flatMap(isSynchronize -> mLocalRepository.getAll())
                                .map(cartEntities -> mCartEntities = cartEntities)
                                .subscribeOn(Schedulers.single())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cartEntities -> obtainCart(),
                                        throwable -> RestException.check(throwable, getViewState())));
                    }
                }));
    }

    /**
     * Merges local state into the cached server cart. Each product takes its warehouse limit for
     * the current shipping type and its amount from the matching local entry, and the changed-id
     * set follows the sign of that amount. Before any cart is loaded, it returns right after the
     * optional clear.
     */
    private void onChangedShoppingCart(final boolean isAchSync) {
        if (isAchSync) {
            mProductInLocalCartIds.clear();
        }

        if (mShoppingCart == null) {
            return;
        }

        for (Product product : mShoppingCart.getProducts().values()) {
            // The key uses mShippingType, so products with no stored limit for that type get null.
            product.setAmountInWarehouse(mAmountInWarehouse.get(product.getId() + "#" + mShippingType));

            for (CartEntity cartEntity : mCartEntities) {
                if (product.getId().equals(cartEntity.getProductId())) {
                    product.setAmountInCart(cartEntity.getAmount());

                    // A zero or negative amount drops the id; a positive one adds it.
                    if (product.getAmountInCart().compareTo(BigDecimal.ZERO) <= 0) {
                        mProductInLocalCartIds.remove(product.getId());
                    } else {
                        mProductInLocalCartIds.add(cartEntity.getProductId());
                    }

                    break;
                }
            }
        }

        getViewState().onLocalChangedCart(mProductInLocalCartIds);
        getViewState().onChangeCartTotal(mShoppingCart);
        getViewState().onChangedCart(mShoppingCart);
    }

    /**
     * Empties the cached state at once so the view shows an empty cart, then reloads from the
     * server. When isServer is true, the server cart is cleared first.
     */
    public void clearCart(boolean isServer) {
        clearCart();

        if (isServer) {
            mCompositeDisposable.add(
                    mRemoteRepository.clearCart()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                                obtainCart();
                            },
                            throwable -> RestException.check(throwable, getViewState())));
        } else {
            obtainCart();
        }
    }

    /**
     * Expects mShoppingCart and mCartEntities to be set by an earlier load. The collections are
     * cleared in place, so existing references to them see the empty state.
     */
    private void clearCart() {
        mShoppingCart.getProducts().clear();
        mCartEntities.clear();
        mAmountInWarehouse.clear();
        mProductInLocalCartIds.clear();

        getViewState().onLocalChangedCart(mProductInLocalCartIds);
        getViewState().onChangedCart(mShoppingCart);
    }

    /**
     * Finds the cached product with the same id, zeroes the passed model's amount and runs the
     * fast decrement, whose zero amount takes the removal branch. The product is then dropped from
     * the cached map and the view is redrawn without waiting for that chain.
     */
    public void removeProduct(final Product model) {
        for (Iterator<Map.Entry<String, Product>> iterator = mShoppingCart.getProducts().entrySet().iterator();
                iterator.hasNext(); ) {
            final Product product = iterator.next().getValue();

            if (product.getId().equals(model.getId())) {
                model.setAmountInCart(BigDecimal.ZERO);

                decrementProduct(model, true);

                iterator.remove();

                getViewState().onChangedCart(mShoppingCart);

                break;
            }
        }
    }

    /**
     * The remote list goes into the behavior processor, whose subscriber wraps it and builds
     * renderer models.
     */
    void obtainForgotBuy() {
        mCompositeDisposable.add(
                mRemoteRepository.getForgotBuy()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mForgotBuyBehavior::onNext, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Re-emits the cached list so product cards re-render with the current cart state; before the
     * first remote load there is nothing to emit.
     */
    public void obtainLocalForgotBuy() {
        final List<Product> forgotBuyProducts = mForgotBuyBehavior.getValue();

        if (forgotBuyProducts != null) {
            mForgotBuyBehavior.onNext(forgotBuyProducts);
        }
    }

    /**
     * Each list emitted by the processor goes to wrapProducts off the main thread, and the wrapped
     * result is rendered on the main thread.
     */
    private void startFlowableForgotBuy() {
        mCompositeDisposable.add(
                mForgotBuyBehavior.onBackpressureLatest()
                .flatMapSingle(mProductsRepository::wrapProducts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::createProductRendererModel, throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Wraps each product in a vertical renderer model, keeping the list order.
     */
    private void createProductRendererModel(final List<Product> products) {
        final List<RendererModel> rendererModels = new ArrayList<>();

        for (Product model : products) {
            rendererModels.add(new ProductVerticalRendererModel(model));
        }

        getViewState().onChangeListForgotBuy(rendererModels);
    }

    /**
     * True when any cached product's cart amount exceeds its warehouse limit, for example 4 in
     * cart with 3 in stock. Products with no limit never count.
     */
    public boolean isProductMoreInWarehouse() {
        for (Product product : mShoppingCart.getProducts().values()) {
            if (product.getAmountInWarehouse() != null &&
                    product.getAmountInCart().compareTo(product.getAmountInWarehouse()) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only when every cached product has shipment type 0; an empty cart also gives true.
     */
    public boolean isProductAllowShipments() {
        for (Product product : mShoppingCart.getProducts().values()) {
            if (product.getShipmentType() != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Disposes all subscriptions, the pending timer and any running sync, so their callbacks stop
     * after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mCompositeDisposable.clear();
        mChangedCartTimerDisposable.clear();
        mCartSynchronizedDisposable.clear();
    }

    /**
     * Stores the shipping type used by later cart requests. When notify is set and a cart is
     * loaded, it first swaps each product's warehouse limit to the new type, then refetches.
     */
    public void setLastShippingType(int shippingType, boolean isNotifyData) {
        mShippingType = shippingType;

        if (isNotifyData && mShoppingCart != null) {
            for (Product product : mShoppingCart.getProducts().values()) {
                product.setAmountInWarehouse(mAmountInWarehouse.get(product.getId() + "#" + mShippingType));
            }

            obtainCart();
        }
    }

    /**
     * Only stored here; the next getCart call reads it.
     */
    public void setShipmentAddressId(final String shipmentAddressId) {
        mShipmentAddressId = shipmentAddressId;
    }

    public void setDeliveryAddressId(final String deliveryAddressId) {
        mDeliveryAddressId = deliveryAddressId;
    }


    /**
     * Refreshes only the totals from the cached cart, without contacting the server.
     */
    public void updateTotalWithoutSyncServer() {
        getViewState().onChangeCartTotal(mShoppingCart);
    }

}
