/*
 * Declares the courier-tracking calls a view receives; each method uses AddToEndSingleStrategy, so
 * the view state keeps only the latest call of each and replays it when a view attaches.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.yandex.mapkit.geometry.Point;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;

public interface LocationCourierMvpView extends BaseView {

	@StateStrategyType(AddToEndSingleStrategy.class)
	void updateCourierPosition(CourierLocation courierLocation);

	@StateStrategyType(AddToEndSingleStrategy.class)
	void zoomToBounds(Point courier, Point delivery);

	@StateStrategyType(AddToEndSingleStrategy.class)
	void onChangeDeliveryAddress(ShipmentAddress address);
}
