/*
 * Declares the calls a presenter makes on the courier tracking screen: moving the courier,
 * reporting a wait time, switching city or delivery address, and framing two map points. Annotated
 * methods keep only their latest call for replay.
 */
package ru.zenrivia.store.order.details.courier;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.yandex.mapkit.geometry.Point;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.location.CourierLocation;

public interface CourierMvpView extends BaseView {

    /**
     * Carries no strategy annotation here; the state class queues it with AddToEndStrategy,
     * keeping every call.
     */
    void updateCourierPosition(CourierLocation locationCourierAndAddress);

    void onWaitTime(long time);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCurrentCityChange(City currentCity);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeDeliveryAddress(ShipmentAddress deliveryAddress);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void zoomToBounds(Point point1, Point point2);
}
