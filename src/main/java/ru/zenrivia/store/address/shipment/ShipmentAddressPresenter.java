/*
 * Loads shipment addresses through AddressesRepository, turns them into renderer models grouped
 * into a favourites section and an others section, and sends them to ShipmentAddressMvpView
 * through getViewState. Every load path ends in makeModels, which caches the last
 * ShipmentAddresses so that localSearch and findNearest can reuse it without a new request.
 * Loading ScanGo addresses also pushes TIME_CALC into a BehaviorProcessor. The subscription to
 * that processor, set up in onFirstViewAttach, restarts a countdown that ends by calling
 * onStopCalcNearestAddress. Subscriptions live in three CompositeDisposable containers, and
 * onDestroy clears all three.
 */
package ru.zenrivia.store.address.shipment;

import android.location.Location;

import com.arellomobile.mvp.MvpPresenter;
import com.yandex.mapkit.geometry.Geo;
import com.yandex.mapkit.geometry.Point;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.address.shipment.renderer.ShipmentRendererView;
import ru.zenrivia.store.address.shipment.renderer.ShipmentTypeRendererView;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.enumeration.StoreListType;
import ru.zenrivia.store.api.repository.AddressesRepository;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ScanGoRepository;
import ru.zenrivia.store.api.repository.ScannerProductRepository;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.product.renderer.ProductHorizontalRendererModel;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddresses;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.exception.RestException;

/**
 * The store list type is fixed at construction and only changes how favourites are prepared in
 * makeModels.
 */
public class ShipmentAddressPresenter extends MvpPresenter<ShipmentAddressMvpView> {

    /**
     * Время расчета ближайшего адреса в секундах
     */
    public static final long TIME_CALC = 10L;
    /**
     * Репозиторий адресов доставки
     */
    private final AddressesRepository mAddressesRepository;
    /**
     * Репозиторий городов
     */
    private final CityRepository mCityRepository;
    /**
     * Репозиторий настроек
     */
    private final PreferencesRepository mPreferencesRepository;
    /**
     * Репозиторий ScanGo
     */
    private final ScanGoRepository mScanGoRepository;
    /**
     * Репозиторий ScannerProduct
     */
    private final ScannerProductRepository mScannerProductRepository;
    /**
     * Тип списка магазинов
     */
    private final int mStoreListType;
    /**
     * Процессор, передающий время расчета ближайшего адреса в секундах
     */
    private final BehaviorProcessor<Long> mNearAddressTimerBehavior
            = BehaviorProcessor.create();
    /**
     * Holds the timer feed set up in onFirstViewAttach and every repository request except the
     * ScanGo load.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * Последнее местоположение
     */
    private Location mLocation;
    /**
     * Подписка на таймер расчета ближайшего адреса
     */
    private final CompositeDisposable mNearAddressTimerDisposable;
    /**
     * Подписка на загрузку ScanGo адресов
     */
    private final CompositeDisposable mNearAddressScanGoDisposable;
    /**
     * Адреса доставки
     */
    private ShipmentAddresses mShipmentAddresses;
    /**
     * Поисковой запрос
     */
    private String mSearchQuery = "";

    /**
     * Takes every repository it needs from the facade once; storeListType is later compared with
     * StoreListType.PICKUP.
     */
    public ShipmentAddressPresenter(RepositoriesFacade repositoriesFacade, int storeListType) {
        mAddressesRepository = repositoriesFacade.getAddressesRepository();
        mCityRepository = repositoriesFacade.getCityRepository();
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        mScanGoRepository = repositoriesFacade.getScanGoRepository();
        mScannerProductRepository = repositoriesFacade.getScannerProductRepository();
        mStoreListType = storeListType;
        // Separate containers let the nearest-address countdown be reset and the ScanGo load
        // tracked without disposing the other requests.
        mCompositeDisposable = new CompositeDisposable();
        mNearAddressTimerDisposable = new CompositeDisposable();
        mNearAddressScanGoDisposable = new CompositeDisposable();
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        //Таймер окончания расчета ближайшего адреса
        mCompositeDisposable.add(mNearAddressTimerBehavior.onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .subscribe(aLong -> {
                    // Each new value cancels the countdown still pending before starting another,
                    // so only the latest value counts; for example, ScanGo addresses arriving
                    // twice 4 s apart end the calculation 10 s after the second arrival, not the
                    // first.
                    mNearAddressTimerDisposable.clear();
                    // Single.timer emits on RxJava's computation scheduler by default, so
                    // observeOn moves the view call to the main thread.
                    mNearAddressTimerDisposable.add(Single.timer(aLong, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> getViewState().onStopCalcNearestAddress()));
                }, e -> {
                }));
    }

    /**
     * Получить список адресов доставки
     */
    public void obtainShipmentAddresses() {
        // doFinally hides the loading indicator whether the load succeeds or fails, and errors go
        // to RestException.check with the view state.
        mCompositeDisposable.add(mAddressesRepository.hasLocalAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .map(state -> {
                    // The indicator is shown only when nothing local exists, because the local
                    // branch renders at once; this step runs on the main thread for the view call,
                    // and the work then switches back to io.
                    if (!state) {
                        getViewState().setLoadingIndicator(true);
                    }
                    return state;
                }).observeOn(Schedulers.io())
                .flatMap(state -> {
                    if (state) {
                        // With a local copy, the cached list is emitted now and a separate server
                        // request is started; when its result arrives it passes through makeModels
                        // again and replaces the shown list.
                        obtainRemoteShipmentAddresses();
                        return mAddressesRepository.getLocalShipmentAddresses();
                    }
                    // Without a local copy the list comes from the server using mLocation, which
                    // stays null until setLocation has been called.
                    return mAddressesRepository.getShipmentAddresses(mLocation);
                }).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(this::makeModels, e -> RestException.check(e, getViewState())));
    }

    /**
     * Остановить таймер ScanGo
     */
    public void stopTimerScanGo() {
        // Only cancels a countdown already running; the processor subscription stays active, so a
        // later ScanGo load starts a new countdown.
        mNearAddressTimerDisposable.clear();
    }

    /**
     * Получить ScanGo адреса
     */
    public void obtainScanGoShipmentAddress() {
        // Tracked in its own container, so stopping the timer or the other requests leaves this
        // load running until onDestroy.
        mNearAddressScanGoDisposable.add(mAddressesRepository.getScanGoShipmentAddress()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(shipmentAddresses -> {
                    // Restarts the TIME_CALC countdown before the list is rebuilt, so
                    // onStopCalcNearestAddress follows 10 seconds after this success unless
                    // stopTimerScanGo or another value intervenes.
                    mNearAddressTimerBehavior.onNext(TIME_CALC);
                    makeModels(shipmentAddresses);
                }, e -> RestException.check(e, getViewState())));
    }

    /**
     * Загрузить список адресов доставки с сервера
     */
    private void obtainRemoteShipmentAddresses() {
        // Called on the io thread from obtainShipmentAddresses and on the main thread after
        // favourite changes; either way the result is moved to the main thread before makeModels.
        mCompositeDisposable.add(mAddressesRepository.getShipmentAddresses(mLocation)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::makeModels, e -> RestException.check(e, getViewState())));
    }

    /**
     * Найти ближайший адрес
     *
     * @param latitude  Широта
     * @param longitude Долгота
     */
    public void findNearest(double latitude, double longitude) {
        // A linear scan over favourites and then others keeps the smallest Geo.distance; because
        // the comparison is strict, a tie keeps the address found first, so a favourite wins over
        // an equally distant other address.
        Point userLocation = new Point(latitude, longitude);
        // Starts at Double.MAX_VALUE so that any finite distance replaces it.
        double minDistance = Double.MAX_VALUE;
        ShipmentAddress currentShipmentAddress = null;
        // Nothing is reported to the view before a list has loaded.
        if (mShipmentAddresses == null) {
            return;
        }
        List<ShipmentAddress> favorites = mShipmentAddresses.getFavorites();
        List<ShipmentAddress> others = mShipmentAddresses.getOther();
        if (!CollectionsUtils.wrapListNonNull(favorites).isEmpty()) {
            for (ShipmentAddress favoriteShipmentAddress : favorites) {
                // Coordinates are stored as strings and parsed on each call; a null or non-numeric
                // value makes Double.parseDouble throw and ends the search.
                Point shopLocation = new Point(
                        Double.parseDouble(favoriteShipmentAddress.getLatitude()),
                        Double.parseDouble(favoriteShipmentAddress.getLongitude()));
                double currentDistance = Geo.distance(userLocation, shopLocation);
                if (currentDistance < minDistance) {
                    minDistance = currentDistance;
                    currentShipmentAddress = favoriteShipmentAddress;
                }
            }
        }
        if (!CollectionsUtils.wrapListNonNull(others).isEmpty()) {
            for (ShipmentAddress otherShipmentAddress : others) {
                Point shopLocation = new Point(
                        Double.parseDouble(otherShipmentAddress.getLatitude()),
                        Double.parseDouble(otherShipmentAddress.getLongitude()));
                double currentDistance = Geo.distance(userLocation, shopLocation);
                if (currentDistance < minDistance) {
                    minDistance = currentDistance;
                    currentShipmentAddress = otherShipmentAddress;
                }
            }
        }
        // If both lists are empty, the view receives a null address and Double.MAX_VALUE as the
        // distance.
        getViewState().onSuccessFindNearestStore(currentShipmentAddress, minDistance);
    }

    /**
     * Сформировать модели для рендерера
     *
     * @param shipmentAddresses Адреса доставки
     */
    private void makeModels(ShipmentAddresses shipmentAddresses) {
        // Caches the full unfiltered result so that localSearch can filter it again without a
        // request.
        mShipmentAddresses = shipmentAddresses;
        List<RendererModel> rendererModels = new ArrayList<>();
        //Favorites
        if (!CollectionsUtils.wrapListNonNull(shipmentAddresses.getFavorites()).isEmpty()) {
            List<RendererModel> sublist = new ArrayList<>();
            for (ShipmentAddress shipmentAddress : shipmentAddresses.getFavorites()) {
                // An address is kept when its lowercased name or address contains the query. The
                // default empty query matches everything. For example, the query "len" keeps an
                // address "Lenina St 5" even when its name does not match.
                if (!shipmentAddress.getName().toLowerCase().contains(mSearchQuery)
                        && !shipmentAddress.getAddress().toLowerCase().contains(mSearchQuery)) {
                    continue;
                }
                // The favourite flag is set from the list the address arrived in and overwrites
                // the object in place; the renderer's checkbox reads it.
                shipmentAddress.setFavorite(1);
                // Collection time is zeroed for favourites unless the list type is PICKUP.
                if (mStoreListType != StoreListType.PICKUP) {
                    shipmentAddress.setCollectSeconds(0L);
                }
                sublist.add(new ShipmentRendererView.ShipmentRendererModel(shipmentAddress));
            }
            // The header model with 1 is added only when at least one favourite passed the filter,
            // so a search without favourite hits shows no empty section.
            if (!sublist.isEmpty()) {
                rendererModels.add(new ShipmentTypeRendererView.ShipmentTypeRendererModel(1));
                rendererModels.addAll(sublist);
            }
        }
        //Other
        if (!CollectionsUtils.wrapListNonNull(shipmentAddresses.getOther()).isEmpty()) {
            List<RendererModel> sublist = new ArrayList<>();
            for (ShipmentAddress shipmentAddress : shipmentAddresses.getOther()) {
                if (!shipmentAddress.getName().toLowerCase().contains(mSearchQuery)
                        && !shipmentAddress.getAddress().toLowerCase().contains(mSearchQuery)) {
                    continue;
                }
                shipmentAddress.setFavorite(0);
                sublist.add(new ShipmentRendererView.ShipmentRendererModel(shipmentAddress));
            }
            if (!sublist.isEmpty()) {
                // The others section follows the same layout and is headed by a model with 0.
                rendererModels.add(new ShipmentTypeRendererView.ShipmentTypeRendererModel(0));
                rendererModels.addAll(sublist);
            }
        }
        // The view receives a new list on every call, which is empty when the filter leaves
        // nothing.
        getViewState().onChangedList(rendererModels);
    }

    /**
     * Установить местоположение
     *
     * @param location Местоположение
     */
    public void setLocation(Location location) {
        // Only stores the value; the next server request for addresses uses it, and no reload is
        // triggered here.
        mLocation = location;
    }

    /**
     * Обновить данные
     *
     * @param productNotAvail Недоступные товары
     */
    public void updateShoppingCarts(List<Product> productNotAvail) {
        // Each unavailable product becomes one horizontal product model, in input order; an empty
        // input sends an empty list.
        List<RendererModel> models = new ArrayList<>();
        for (Product product : productNotAvail) {
            models.add(new ProductHorizontalRendererModel(product));
        }
        getViewState().onChangedListProductNotAvail(models);
    }

    /**
     * Добавить адрес доставки в избранное
     *
     * @param addressId Идентификатор адреса
     */
    public void addShipmentAddressToFavorites(String addressId) {
        // After the server accepts the change, the whole list is fetched again so that makeModels
        // regroups favourites and others.
        mCompositeDisposable.add(mAddressesRepository.addShipmentAddressToFavorites(addressId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainRemoteShipmentAddresses,
                        e -> RestException.check(e, getViewState())));
    }

    /**
     * Удалить из избранного
     *
     * @param addressId Идентификатор адреса
     */
    public void deleteShipmentAddressFromFavorites(String addressId) {
        // Uses the same refresh path as adding: once removal completes, the list is reloaded from
        // the server rather than patched locally.
        mCompositeDisposable.add(mAddressesRepository.deleteShipmentAddressFromFavorites(addressId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::obtainRemoteShipmentAddresses,
                        e -> RestException.check(e, getViewState())));
    }

    /**
     * Получить текущий город
     */
    public void getCurrentCity() {
        // Passes the current city to the view; errors go through RestException.check like the
        // other requests.
        mCompositeDisposable.add(mCityRepository.getCurrentCity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(city -> getViewState().onCurrentCityChange(city),
                        e -> RestException.check(e, getViewState())));
    }

    /**
     * Локальный поиск
     *
     * @param searchQuery Поисковой запрос
     */
    public void localSearch(String searchQuery) {
        // The query is stored even before any list has loaded, so the first makeModels already
        // applies it. It is lowercased like the names and addresses it is compared with.
        mSearchQuery = searchQuery.toLowerCase();
        // Refiltering always starts from the full cached result, so narrowing and then widening
        // the query brings hidden addresses back.
        if (mShipmentAddresses != null) {
            makeModels(mShipmentAddresses);
        }
    }

    /**
     * Сохранить идентификатор магазина для сканирования
     *
     * @param shopId Идентификатор магазина
     */
    public void saveScanGoShopId(String shopId) {
        // Wrapping the id in Single.just delays the preferences read until subscription, so the
        // comparison uses the saved value current at that moment.
        mCompositeDisposable.add(Single.just(shopId)
                .flatMap(currentShopId -> {
                    String scanGoShopId = mPreferencesRepository.getPreferencesEntity()
                            .getScanGoShipmentId();
                    // Switching to a different ScanGo shop first empties the ScanGo cart and then
                    // the scanned products, and only then stores the new id. The comparison
                    // ignores case, so a saved "A1" and a new "a1" count as the same shop and
                    // nothing is cleared.
                    if (PojoUtils.isNotNull(scanGoShopId)
                            && !currentShopId.equalsIgnoreCase(scanGoShopId)) {
                        return mScanGoRepository.clearCart()
                                .flatMap(status -> mScannerProductRepository.removeAll())
                                .flatMap(states -> mPreferencesRepository
                                        .savePreferences(entity -> {
                                            entity.setScanGoShipmentId(currentShopId);
                                            return entity;
                                        }));
                    }
                    // When no id is saved, or the shop is the same, only the id is written.
                    return mPreferencesRepository.savePreferences(entity -> {
                        entity.setScanGoShipmentId(currentShopId);
                        return entity;
                    });
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> getViewState().onSuccessSaveScanGo(),
                        e -> RestException.check(e, getViewState())));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes running requests and any pending countdown, so their callbacks no
        // longer reach the view state after destruction.
        mCompositeDisposable.clear();
        mNearAddressTimerDisposable.clear();
        mNearAddressScanGoDisposable.clear();
    }
}
