/*
 * Drives the add and edit delivery-address screen. Typed text and map points become address
 * lookups through the map search service, and create, update and delete requests go through the
 * profile repository. Construction loads the current city, and the search box built from it must
 * exist before any suggest call does anything. Typed text is debounced through a processor and a
 * replaceable timer that reads the newest text from a shared field, so only the last input in a
 * burst is searched. Repository results are observed on the main thread, and their subscriptions
 * are released in onDestroy.
 */
package ru.zenrivia.store.address.delivery;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.yandex.mapkit.GeoObjectCollection;
import com.yandex.mapkit.geometry.BoundingBox;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Response;
import com.yandex.mapkit.search.SearchFactory;
import com.yandex.mapkit.search.SearchManager;
import com.yandex.mapkit.search.SearchManagerType;
import com.yandex.mapkit.search.SearchOptions;
import com.yandex.mapkit.search.Session;
import com.yandex.mapkit.search.SuggestItem;
import com.yandex.mapkit.search.SuggestOptions;
import com.yandex.mapkit.search.SuggestSession;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.address.delivery.renderer.SearchAddressRendererView;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.address.DeliveryAddress;
import ru.zenrivia.store.api.entities.request.DeliveryAddressRequest;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.PreferencesRepository;
import ru.zenrivia.store.api.repository.ProfileRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.exception.CodeException;
import shop.tornado.base.api.exception.RestException;

@InjectViewState
public class DeliveryMvpPresenter extends MvpPresenter<DeliveryMvpView> {
    
    /**
     * Delay in milliseconds for a fast search. Even at zero, the suggest runs later from the
     * timer, not inside searchAddress.
     */
    private static final Long SEARCH_FAST_TIME = 0L;
    
    /**
     * Delay in milliseconds for normal typing. A suggest runs only once 2000 ms pass with no newer
     * searchAddress call.
     */
    private static final Long SEARCH_NOT_FAST_TIME = 2000L;
    
    private final ProfileRepository mProfileRepository;
    
    private final PreferencesRepository mPreferencesRepository;
    
    /**
     * One combined search manager, created once and reused for suggest, point and URI searches.
     */
    private final SearchManager mSearchManager;
    
    private final CityRepository mCityRepository;
    
    /**
     * Null until the current city loads. While it is null, both suggest paths return without
     * searching.
     */
    private BoundingBox BOUNDING_BOX;
    
    /**
     * Half of the search box side around the city, in degrees
     */
    private final double BOX_SIZE = .6;
    
    /**
     * Carries the delay for each searchAddress call. onBackpressureLatest keeps only the newest
     * delay if the subscriber falls behind.
     */
    private final BehaviorProcessor<Long> mChangedAddress = BehaviorProcessor.create();
    
    /**
     * Holds at most the one pending debounce timer, which is cleared whenever a new delay arrives.
     */
    private final CompositeDisposable mChangedAddressTimerDisposable = new CompositeDisposable();
    
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    
    /**
     * The latest typed text. It is read when the timer fires, not captured per call, so a search
     * always uses the newest input.
     */
    private String mAddress;
    
    public DeliveryMvpPresenter(RepositoriesFacade repositoriesFacade) {
        mProfileRepository = repositoriesFacade.getProfileRepository();
        mPreferencesRepository = repositoriesFacade.getPreferencesRepository();
        mSearchManager = SearchFactory.getInstance().createSearchManager(SearchManagerType.COMBINED);
        mCityRepository = repositoriesFacade.getCityRepository();
        // Only starts the city request. The search box is built later, when the city arrives.
        getCurrentCity();
        getViewState().setCurrentValues();
        mCompositeDisposable.add(mChangedAddress.onBackpressureLatest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(aLong -> {
                // Cancelling the previous timer is what makes this a debounce. For example, "Len"
                // then "Lenin" sent 500 ms apart, each with 2000 ms, cancel the first timer. Only
                // "Lenin" is suggested, 2000 ms after the second call.
                mChangedAddressTimerDisposable.clear();
                mChangedAddressTimerDisposable.add(Single.timer(aLong, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timer -> suggestAddress(mAddress), throwable
                        -> RestException.report("DeliveryMvpPresenter.mChangedAddress(%s)", throwable)
                    )
                );
            }, throwable -> {
            })
        );
    }
    
    public void createDeliveryAddress(final @NonNull Point point, final String porch,
            final String floor, final String flat, final String comment) {
        final DeliveryAddressRequest wrapper = new DeliveryAddressRequest();
        // Coordinates are sent as decimal strings, so a latitude of 55.75 becomes "55.75".
        wrapper.setLatitude(Double.toString(point.getLatitude()));
        wrapper.setLongitute(Double.toString(point.getLongitude()));
        wrapper.setPorch(porch);
        wrapper.setFloor(floor);
        wrapper.setFlat(flat);
        wrapper.setComment(comment);
        // State code and city name come from the stored nearest city. Both are left unset when
        // there is none.
        City city = mPreferencesRepository.getPreferencesEntity().getNearestCity();
        if (city != null) {
            wrapper.setState(city.getStateCode());
            wrapper.setCity(city.getName());
        }
        mCompositeDisposable.add(
            mProfileRepository.createDeliveryAddress(wrapper)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateDeliveryAddress(),
                    throwable -> RestException.check(throwable, getViewState()))
        );
    }
    
    public void updateDeliveryAddress(final @NonNull DeliveryAddress address) {
        // The nearest city may be null here and is passed as is to DeliveryAddressRequest.create.
        City city = mPreferencesRepository.getPreferencesEntity().getNearestCity();
        mCompositeDisposable.add(
            mProfileRepository.updateDeliveryAddress(
                address.getId(), DeliveryAddressRequest.create(address, city)
            ).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessCreateDeliveryAddress(),
                    throwable -> RestException.check(throwable, getViewState()))
        );
    }
    
    /**
     * Подсказывает адреса по введённому тексту
     * @param text исходный текст
     * @param userPoint точка, где находится пользователь
     */
    public void suggestQuery(final String text, final Point userPoint) {
        // Without the city box, no suggest is made and the view gets neither a list nor an error.
        if (BOUNDING_BOX == null) {
            return;
        }
        // Unlike suggestAddress, this passes the user position and sends every suggestion to the
        // view as a list.
        mSearchManager.createSuggestSession().suggest(text,
            BOUNDING_BOX, new SuggestOptions().setUserPosition(userPoint),
            new SuggestSession.SuggestListener() {
                @Override
                public void onResponse(@NonNull final List<SuggestItem> suggestItems) {
                    createSearchAddressRendererModel(suggestItems);
                }
                @Override
                public void onError(@NonNull final com.yandex.runtime.Error error) {
                    getViewState().showError(new RestException(CodeException.SEARCH_YANDEX_ITEM));
                }
            });
    }
    
    public void searchAddress(final String address, final boolean fastTimer) {
        mAddress = address;
        // Only the delay goes through the processor. The text is stored in mAddress first so the
        // timer reads it when it fires.
        mChangedAddress.onNext(fastTimer ? SEARCH_FAST_TIME : SEARCH_NOT_FAST_TIME);
    }
    
    private void suggestAddress(final String text) {
        if (BOUNDING_BOX == null) {
            return;
        }
        mSearchManager.createSuggestSession().suggest(text,
            BOUNDING_BOX, new SuggestOptions(),
            new SuggestSession.SuggestListener() {
                @Override
                public void onResponse(@NonNull List<SuggestItem> suggestItems) {
                    // Only the top suggestion is used: its URI is resolved to a point for the
                    // delivery marker. An empty list changes nothing.
                    if (!suggestItems.isEmpty()) {
                        searchByUri(suggestItems.get(0).getUri());
                    }
                }
                @Override
                public void onError(@NonNull com.yandex.runtime.Error error) {
                    getViewState().showError(new RestException(CodeException.SEARCH_YANDEX_ITEM));
                }
            });
    }
    
    /**
     * Когда пользователь вводит адрес для поиска,
     * нам нужно отобразить все инстранции в списке
     * @param suggestItems полученные инстанции
     */
    private void createSearchAddressRendererModel(
            final @NonNull List<SuggestItem> suggestItems) {
        List<RendererModel> models = new ArrayList<>();
        // Each suggestion is wrapped one to one in a renderer model, keeping the order the service
        // returned.
        for (SuggestItem item : suggestItems) {
            models.add(new SearchAddressRendererView.SearchAddressRendererModel(item));
        }
        getViewState().onChangeSearchList(models);
    }
    /**
     * Делаем запрос по точке и получаем адрес
     * @param point точка
     * @param zoom зум
     */
    public void submitPoint(final @NonNull Point point, final int zoom) {
        mSearchManager.submit(point, zoom, new SearchOptions(),
            new Session.SearchListener() {
                @Override
                public void onSearchResponse(@NonNull Response response) {
                    // Only the first child's name is used, since the break ends the loop after it.
                    // An empty collection leaves the address unchanged.
                    for (GeoObjectCollection.Item item :
                            response.getCollection().getChildren()) {
                        String name = item.getObj().getName();
                        getViewState().onChangeAddress(name);
                        break;
                    }
                }
                @Override
                public void onSearchError(@NonNull com.yandex.runtime.Error error) {
                    getViewState().showError(new RestException(CodeException.SEARCH_YANDEX_ITEM));
                }
            }
        );
    }
    
    /**
     * Точка на карте
     * @param uri ссылка на map фрагмент
     */
    public void searchByUri(final String uri) {
        if (PojoUtils.isNull(uri)) {
            return;
        }
        mSearchManager.searchByURI(uri, new SearchOptions(),
            new Session.SearchListener() {
                @Override
                public void onSearchResponse(@NonNull Response response) {
                    for (GeoObjectCollection.Item item :
                            response.getCollection().getChildren()) {
                        // The first geometry of the first result gives the marker point. If that
                        // geometry has no point, the marker stays where it is.
                        Point point = item.getObj().getGeometry().get(0).getPoint();
                        if (point != null) {
                            getViewState().onChangeDeliveryMarker(point);
                        }
                        break;
                    }
                }
                @Override
                public void onSearchError(@NonNull com.yandex.runtime.Error error) {
                    getViewState().showError(new RestException(CodeException.SEARCH_YANDEX_ITEM));
                }
            }
        );
    }
    
    public void deleteDeliveryAddress(final @NonNull DeliveryAddress address) {
        // Same loading-indicator pattern as create, with success reported through
        // onSuccessDeleteAddress.
        mCompositeDisposable.add(
            mProfileRepository.deleteDeliveryAddress(address.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
                .doFinally(() -> getViewState().setLoadingIndicator(false))
                .subscribe(() -> getViewState().onSuccessDeleteAddress(),
                    throwable -> RestException.check(throwable, getViewState()))
        );
    }
    
    public void getCurrentCity() {
        mCompositeDisposable.add(
            mCityRepository.getCurrentCity()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(city -> {
                        // The box is built before the view hears of the city, so suggest calls
                        // made in response already have a search area.
                        initBoundingBox(city);
                        getViewState().onCurrentCityChange(city);
                    }, throwable -> RestException.check(throwable, getViewState())
                )
        );
    }
    
    private void initBoundingBox(@NonNull City city) {
        // The corners are southwest and northeast, each BOX_SIZE degrees from the city centre. A
        // city at 55.75, 37.62 gives a box from 55.15, 37.02 to 56.35, 38.22.
        BOUNDING_BOX = new BoundingBox(
            new Point(city.getLat() - BOX_SIZE, city.getLon() - BOX_SIZE),
            new Point(city.getLat() + BOX_SIZE, city.getLon() + BOX_SIZE)
        );
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer container stops a pending suggest from firing after destruction.
        // Anything later added to these disposed containers is disposed at once.
        mChangedAddressTimerDisposable.dispose();
        mCompositeDisposable.dispose();
    }
}
