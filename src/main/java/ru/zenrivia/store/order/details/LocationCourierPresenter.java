/*
 * Polls the courier location for one order and sends each result to the view. mTagBehavior holds
 * the tag of the last answer and drives a loop: each tag is delayed, checked against the order and
 * attached views, then used for a request whose outcome puts the next tag back into mTagBehavior.
 * The loop starts only after setOrder, and onDestroy stops it along with any request in flight.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.Optional;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class LocationCourierPresenter extends MvpPresenter<LocationCourierMvpView> {

	private Order mOrder;
	private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
	/**
	 * Holds the one request in flight; setting a new request disposes the previous one.
	 */
	private final SerialDisposable mRequestDisposable = new SerialDisposable();

	private final OrderRepository mOrderRepository;
	private BehaviorProcessor<Optional<String>> mTagBehavior;

	public LocationCourierPresenter(RepositoriesFacade repositoryFacade, String orderId) {
		mOrderRepository = repositoryFacade.getOrderRepository();
		mTagBehavior = BehaviorProcessor.create();
		// Adding it to the composite lets the clear in onDestroy dispose the running request as
		// well as the loop.
		mCompositeDisposable.add(mRequestDisposable);

		subscribe();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mCompositeDisposable.clear();
	}

	public void setOrder(Order order) {
		mOrder = order;
		// Seeds the loop only once; later calls only replace mOrder while the loop keeps its own
		// tag.
		if (!mTagBehavior.hasValue()) mTagBehavior.onNext(new Optional<>("0"));
	}

	private void subscribe() {
		mCompositeDisposable.add(
				mTagBehavior
						.onBackpressureLatest()
						.delay(new Function<Optional<String>, Flowable<Long>>() {
							@Override
							public Flowable<Long> apply(Optional<String> tag) throws Exception {
								// A tag that isNullTag reports waits 5 seconds before the next
								// step, any other tag 1 second.
								return Flowable.timer(isNullTag(tag) ? 5 : 1, TimeUnit.SECONDS);
							}
						})
						.filter(new Predicate<Optional<String>>() {
							@Override
							public boolean test(Optional<String> tag) throws Exception {
								// Re-emitting "0" instead of stopping keeps the loop cycling until
								// there is an order whose status type is "H" and at least one
								// attached view.
								if (mOrder == null
									|| !mOrder.getStatus().checkType("H")
									|| getAttachedViews().isEmpty()) {
									// Skip the request and re-emit the initial tag to keep waiting
									mTagBehavior.onNext(new Optional<>("0"));
									return false;
								}
								return true;
							}

						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(this::getCourierLocation));
	}

	private void getCourierLocation(Optional<String> tag) {
		mRequestDisposable.set(
				getRequestLocation(tag)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								location -> {
									// Set new tagId
									mTagBehavior.onNext(new Optional<>(location.getTagId()));
									getViewState().updateCourierPosition(location);
								}, error -> RestException.wrap(error, restException -> {
									if (restException.getCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
										// On HTTP 408 the same tag goes round again, so the
										// request repeats after the same delay as before.
										mTagBehavior.onNext(mTagBehavior.getValue());
									} else {
										// Reset tag because some error
										mTagBehavior.onNext(new Optional<>(null));
										if (restException.getOtherErrors() != null) {
											restException.getOtherErrors().getErrorCode();
										}
									}
								})));
	}

	private Single<CourierLocation> getRequestLocation(Optional<String> tag) {
		return isNullTag(tag)
				? mOrderRepository.getLocationCourier(mOrder.getId())
				: mOrderRepository.getLocationCourierWithTag(mOrder.getId(), tag.getData());
	}

	/* helpers ******************************************************************************* */
	private boolean isNullTag(Optional<String> tag) {
		return tag.isEmpty() || PojoUtils.isNull(tag.getData());
	}
}
