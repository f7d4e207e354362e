/*
 * Sits between the presenter and its attached LocationCourierMvpView instances: each method wraps
 * its arguments in a command, passes it to mViewCommands.beforeApply, calls every attached view,
 * then calls afterApply. The queued commands are replayed through apply to views that attach
 * later. When no view is attached the method returns right after beforeApply, so afterApply is
 * skipped and the command lives only in the queue.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.yandex.mapkit.geometry.Point;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;
import shop.tornado.base.api.exception.RestException;

public class LocationCourierMvpView$$State extends MvpViewState<LocationCourierMvpView> implements LocationCourierMvpView {

	@Override
	public void updateCourierPosition(CourierLocation courierPosition) {
		UpdateCourierPositionCommand updateCourierPositionCommand = new UpdateCourierPositionCommand(courierPosition);
		// Recording the command before the early return keeps it even when no view is attached,
		// ready for the next one.
		mViewCommands.beforeApply(updateCourierPositionCommand);

		 if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(LocationCourierMvpView view : mViews) {
			view.updateCourierPosition(courierPosition);
		}

		// afterApply lets the strategy adjust the queue once every view has received the call.
		mViewCommands.afterApply(updateCourierPositionCommand);
	}

	/**
	 * Carries the courier location; under AddToEndSingleStrategy a newer command of this kind
	 * replaces the older one in the queue, so a view attaching later gets only the latest
	 * position.
	 */
	public class UpdateCourierPositionCommand extends ViewCommand<LocationCourierMvpView> {
		public final CourierLocation courierPosition;

		UpdateCourierPositionCommand(CourierLocation courierPosition) {
			super("updateCourierPosition", AddToEndSingleStrategy.class);
			this.courierPosition = courierPosition;
		}

		@Override
		public void apply(LocationCourierMvpView mvpView) {
			mvpView.updateCourierPosition(courierPosition);
		}
	}

	@Override
	public void zoomToBounds(Point courier, Point delivery) {
		ZoomToBoundsCommand zoomToBoundsCommand = new ZoomToBoundsCommand(courier, delivery);
		mViewCommands.beforeApply(zoomToBoundsCommand);

		 if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(LocationCourierMvpView view : mViews) {
			view.zoomToBounds(courier, delivery);
		}

		mViewCommands.afterApply(zoomToBoundsCommand);
	}

	/**
	 * Both points travel together so a replay zooms to the same pair the live views received.
	 */
	public class ZoomToBoundsCommand extends ViewCommand<LocationCourierMvpView> {
		public final Point courier;
		public final Point delivery;

		ZoomToBoundsCommand(Point courier, Point delivery) {
			super("zoomToBounds", AddToEndSingleStrategy.class);
			this.courier = courier;
			this.delivery = delivery;
		}

		@Override
		public void apply(LocationCourierMvpView mvpView) {
			mvpView.zoomToBounds(courier, delivery);
		}
	}

	@Override
	public void onChangeDeliveryAddress(ShipmentAddress deliveryAddress) {
		OnChangeDeliveryAddressCommand onChangeDeliveryAddressCommand = new OnChangeDeliveryAddressCommand(deliveryAddress);
		mViewCommands.beforeApply(onChangeDeliveryAddressCommand);

		 if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(LocationCourierMvpView view : mViews) {
			view.onChangeDeliveryAddress(deliveryAddress);
		}

		mViewCommands.afterApply(onChangeDeliveryAddressCommand);
	}

	/**
	 * Keeps only the newest delivery address for replay, replacing any earlier one.
	 */
	public class OnChangeDeliveryAddressCommand extends ViewCommand<LocationCourierMvpView> {
		public final ShipmentAddress deliveryAddress;

		OnChangeDeliveryAddressCommand(ShipmentAddress deliveryAddress) {
			super("onChangeDeliveryAddress", AddToEndSingleStrategy.class);
			this.deliveryAddress = deliveryAddress;
		}

		@Override
		public void apply(LocationCourierMvpView mvpView) {
			mvpView.onChangeDeliveryAddress(deliveryAddress);
		}
	}

	@Override
	public void setLoadingIndicator(boolean active) {
		SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
		mViewCommands.beforeApply(setLoadingIndicatorCommand);

		 if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(LocationCourierMvpView view : mViews) {
			view.setLoadingIndicator(active);
		}

		mViewCommands.afterApply(setLoadingIndicatorCommand);
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<LocationCourierMvpView> {
		public final boolean active;

		SetLoadingIndicatorCommand(boolean active) {
			// The loading flag follows the same replace-the-previous rule, so a view attaching
			// later sees only the latest true or false.
			super("setLoadingIndicator", AddToEndSingleStrategy.class);
			this.active = active;
		}

		@Override
		public void apply(LocationCourierMvpView mvpView) {
			mvpView.setLoadingIndicator(active);
		}
	}

	@Override
	public void showError(RestException restException) {
		ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
		mViewCommands.beforeApply(showErrorCommand);

		 if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(LocationCourierMvpView view : mViews) {
			view.showError(restException);
		}

		mViewCommands.afterApply(showErrorCommand);
	}

	public class ShowErrorCommand extends ViewCommand<LocationCourierMvpView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			// SkipStrategy keeps no command in the queue, so an error reaches only the views
			// attached at that moment and is never replayed to a view that attaches later.
			super("showError", SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(LocationCourierMvpView mvpView) {
			mvpView.showError(restException);
		}
	}
}
