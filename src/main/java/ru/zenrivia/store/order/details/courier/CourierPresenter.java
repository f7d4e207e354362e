package ru.zenrivia.store.order.details.courier;

import com.arellomobile.mvp.MvpPresenter;
import com.yandex.mapkit.geometry.Point;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.BehaviorProcessor;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.CityRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.Optional;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

/**
 * Presenter for the courier tracking screen. It shows the current city and the delivery address of
 * the order, counts down the order's timer, and polls the courier location the same way
 * LocationCourierPresenter does: while the order status type is "H" and a view is attached, each
 * response's tag id is fed into the next request.
 *
 * @see ru.zenrivia.store.order.details.LocationCourierPresenter
 */
public class CourierPresenter extends MvpPresenter<CourierMvpView> {

    private final Order mOrder;
    private final OrderRepository mOrderRepository;
    private final CityRepository mCityRepository;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final BehaviorProcessor<Optional<String>> mTagBehavior = BehaviorProcessor.create();
    private Disposable mLocationDisposable;
    /**
     * Null when the order has no delivery address with coordinates. Then the map is never zoomed
     * to the courier and the address.
     */
    private Point mDeliveryPoint;
    /**
     * The map is fitted to the courier and the address only once, at the first position, so later
     * positions do not undo the user's own zoom and pan.
     */
    private boolean mZoomedToBounds;

    public CourierPresenter(RepositoriesFacade repositoriesFacade, Order order) {
        mOrder = order;
        mOrderRepository = repositoriesFacade.getOrderRepository();
        mCityRepository = repositoriesFacade.getCityRepository();

        ShipmentAddress address = order.getShipping() != null ? order.getShipping().getAddress() : null;
        if (address != null
                && PojoUtils.isNotNull(address.getClientLatitude())
                && PojoUtils.isNotNull(address.getClientLongitude())) {
            mDeliveryPoint = new Point(
                    Double.parseDouble(address.getClientLatitude()),
                    Double.parseDouble(address.getClientLongitude()));
        }

        getCurrentCity(address);
        startTimer();
        subscribe();
        mTagBehavior.onNext(new Optional<>("0"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    /**
     * The address goes to the view after the city, so the map ends up centred on the address
     * rather than on the city. It is sent even when the city cannot be read.
     */
    private void getCurrentCity(ShipmentAddress address) {
        mCompositeDisposable.add(mCityRepository.getCurrentCity()
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    if (mDeliveryPoint != null) getViewState().onChangeDeliveryAddress(address);
                })
                .subscribe(city -> getViewState().onCurrentCityChange(city),
                        throwable -> RestException.check(throwable, getViewState())));
    }

    /**
     * Counts the order timer down once a second to 0, e.g. 180, 179, ... 0. Without a timer the
     * view gets no wait time.
     */
    private void startTimer() {
        if (mOrder.getTimer() == null) return;
        final long until = mOrder.getTimer().getUntil();
        getViewState().onWaitTime(Math.max(until, 0));
        if (until <= 0) return;

        mCompositeDisposable.add(Flowable.interval(1, TimeUnit.SECONDS)
                .map(tick -> Math.max(until - tick - 1, 0))
                .takeUntil(time -> time == 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> getViewState().onWaitTime(time),
                        throwable -> RestException.report("CourierPresenter.startTimer(%s)", throwable)));
    }

    private void subscribe() {
        mCompositeDisposable.add(
                mTagBehavior
                        .onBackpressureLatest()
                        // A null tag, set after an error, waits 5 s and then asks without a tag.
                        // Any other tag, including the seed "0", waits 1 s.
                        .delay(tag -> Flowable.timer(isNullTag(tag) ? 5 : 1, TimeUnit.SECONDS))
                        .filter(tag -> {
                            if (!mOrder.getStatus().checkType("H") || getAttachedViews().isEmpty()) {
                                // Skip the request and re-emit the initial tag to keep waiting
                                mTagBehavior.onNext(new Optional<>("0"));
                                return false;
                            }
                            return true;
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::getCourierLocation));
    }

    private void getCourierLocation(Optional<String> tag) {
        if (mLocationDisposable != null) mCompositeDisposable.delete(mLocationDisposable);
        mCompositeDisposable.add(mLocationDisposable =
                getRequestLocation(tag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                location -> {
                                    mTagBehavior.onNext(new Optional<>(location.getTagId()));
                                    getViewState().updateCourierPosition(location);
                                    if (!mZoomedToBounds && mDeliveryPoint != null) {
                                        mZoomedToBounds = true;
                                        // The courier goes first, as zoomToBounds expects.
                                        getViewState().zoomToBounds(
                                                new Point(location.getLat(), location.getLon()), mDeliveryPoint);
                                    }
                                }, error -> RestException.wrap(error, restException -> {
                                    // A client timeout retries with the same tag after 1 s. Any
                                    // other error falls back to a null tag and a 5 s wait.
                                    if (restException.getCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                                        mTagBehavior.onNext(mTagBehavior.getValue());
                                    } else {
                                        mTagBehavior.onNext(new Optional<>(null));
                                    }
                                })));
    }

    private Single<CourierLocation> getRequestLocation(Optional<String> tag) {
        return isNullTag(tag)
                ? mOrderRepository.getLocationCourier(mOrder.getId())
                : mOrderRepository.getLocationCourierWithTag(mOrder.getId(), tag.getData());
    }

    private boolean isNullTag(Optional<String> tag) {
        return tag.isEmpty() || PojoUtils.isNull(tag.getData());
    }
}
