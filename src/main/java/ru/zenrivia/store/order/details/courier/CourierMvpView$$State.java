/*
 * Records each call made on the courier screen's view interface as a command object and forwards
 * it to the attached views, so a presenter can call the view at any time. Each interface method
 * builds its command and hands it to mViewCommands.beforeApply, where the command's strategy can
 * queue it, replace an earlier one or drop it. The method then calls the same method on every
 * attached view and finally lets the strategy react in afterApply. Queued commands are replayed
 * through their apply methods when a view attaches later, which is why each command keeps the
 * call's arguments in final fields.
 */
package ru.zenrivia.store.order.details.courier;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.yandex.mapkit.geometry.Point;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.exception.RestException;

public class CourierMvpView$$State
		extends MvpViewState<CourierMvpView>
		implements CourierMvpView {

	@Override
	public void updateCourierPosition(CourierLocation locationCourierAndAddress) {
		// The command reaches beforeApply before the attachment check, so a call made while no
		// view is attached is still handled by its strategy and can be replayed on the next
		// attach.
		UpdateCourierPositionCommand updateCourierPositionCommand =
				new UpdateCourierPositionCommand(locationCourierAndAddress);
		mViewCommands.beforeApply(updateCourierPositionCommand);

		// With no attached view the method returns before afterApply, leaving whatever beforeApply
		// queued waiting for the next view.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.updateCourierPosition(locationCourierAndAddress);
		}

		mViewCommands.afterApply(updateCourierPositionCommand);
	}

	@Override
	public void onWaitTime(long time) {
		OnWaitTimeCommand onWaitTimeCommand =
				new OnWaitTimeCommand(time);
		mViewCommands.beforeApply(onWaitTimeCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.onWaitTime(time);
		}

		mViewCommands.afterApply(onWaitTimeCommand);
	}

	@Override
	public void onCurrentCityChange(City currentCity) {
		OnCurrentCityChangeCommand onCurrentCityChangeCommand =
				new OnCurrentCityChangeCommand(currentCity);
		mViewCommands.beforeApply(onCurrentCityChangeCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.onCurrentCityChange(currentCity);
		}

		mViewCommands.afterApply(onCurrentCityChangeCommand);
	}

	@Override
	public void onChangeDeliveryAddress(ShipmentAddress deliveryAddress) {
		OnChangeDeliveryAddressCommand onChangeDeliveryAddressCommand =
				new OnChangeDeliveryAddressCommand(deliveryAddress);
		mViewCommands.beforeApply(onChangeDeliveryAddressCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.onChangeDeliveryAddress(deliveryAddress);
		}

		mViewCommands.afterApply(onChangeDeliveryAddressCommand);
	}

	@Override
	public void zoomToBounds(Point point1, Point point2) {
		ZoomToBoundsCommand zoomToBoundsCommand =
				new ZoomToBoundsCommand(point1, point2);
		mViewCommands.beforeApply(zoomToBoundsCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.zoomToBounds(point1, point2);
		}

		mViewCommands.afterApply(zoomToBoundsCommand);
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		SetLoadingIndicatorCommand setLoadingIndicatorCommand =
				new SetLoadingIndicatorCommand(active);
		mViewCommands.beforeApply(setLoadingIndicatorCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.setLoadingIndicator(active);
		}

		mViewCommands.afterApply(setLoadingIndicatorCommand);
	}

	@Override
	public void showError(RestException exception) {
		ShowErrorCommand showErrorCommand =
				new ShowErrorCommand(exception);
		mViewCommands.beforeApply(showErrorCommand);

		// Unlike the other methods, this one queues nothing, because of the SkipStrategy chosen in
		// ShowErrorCommand.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (CourierMvpView mView : mViews) {
			mView.showError(exception);
		}

		mViewCommands.afterApply(showErrorCommand);
	}

	/**
	 * AddToEndStrategy appends every position update and keeps it, so a view that attaches after
	 * five updates is replayed all five in order and ends on the newest position.
	 */
	public class UpdateCourierPositionCommand
			extends ViewCommand<CourierMvpView> {
		public final CourierLocation courierPosition;

		UpdateCourierPositionCommand(CourierLocation courierPosition) {
			super("updateCourierPosition",
					AddToEndStrategy.class);
			this.courierPosition = courierPosition;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.updateCourierPosition(courierPosition);
		}
	}

	/**
	 * Also appended on every call, so each reported wait time is replayed in the order it arrived.
	 */
	public class OnWaitTimeCommand
			extends ViewCommand<CourierMvpView> {
		public final long seconds;

		OnWaitTimeCommand(long seconds) {
			super("onWaitTime",
					AddToEndStrategy.class);
			this.seconds = seconds;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.onWaitTime(seconds);
		}
	}

	/**
	 * AddToEndSingleStrategy keeps at most one queued command of this kind: a new city change
	 * removes the earlier one before being appended, so a reattached view only sees the latest
	 * city.
	 */
	public class OnCurrentCityChangeCommand
			extends ViewCommand<CourierMvpView> {
		public final City city;

		OnCurrentCityChangeCommand(City city) {
			super("onCurrentCityChange",
					AddToEndSingleStrategy.class);
			this.city = city;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.onCurrentCityChange(city);
		}
	}

	public class OnChangeDeliveryAddressCommand
			extends ViewCommand<CourierMvpView> {
		public final ShipmentAddress deliveryAddress;

		OnChangeDeliveryAddressCommand(ShipmentAddress deliveryAddress) {
			super("onChangeDeliveryAddress",
					AddToEndSingleStrategy.class);
			this.deliveryAddress = deliveryAddress;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.onChangeDeliveryAddress(deliveryAddress);
		}
	}

	/**
	 * Only the latest pair of points stays queued; the first argument is stored as courier and the
	 * second as delivery, and apply passes them back in that order.
	 */
	public class ZoomToBoundsCommand
			extends ViewCommand<CourierMvpView> {
		public final Point courier;
		public final Point delivery;

		ZoomToBoundsCommand(Point courier, Point delivery) {
			super("zoomToBounds",
					AddToEndSingleStrategy.class);
			this.courier = courier;
			this.delivery = delivery;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.zoomToBounds(courier, delivery);
		}
	}

	/**
	 * Also kept single, so after setLoadingIndicator(true) then setLoadingIndicator(false), a
	 * reattached view only receives false.
	 */
	public class SetLoadingIndicatorCommand
			extends ViewCommand<CourierMvpView> {
		public final boolean isLoading;

		SetLoadingIndicatorCommand(boolean isLoading) {
			super("setLoadingIndicator",
					AddToEndSingleStrategy.class);
			this.isLoading = isLoading;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.setLoadingIndicator(isLoading);
		}
	}

	/**
	 * SkipStrategy never stores this command, so an error is shown only to views attached at the
	 * moment of the call and is never replayed.
	 */
	public class ShowErrorCommand
			extends ViewCommand<CourierMvpView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			super("showError",
					SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(CourierMvpView mvpView) {
			mvpView.showError(restException);
		}
	}
}
