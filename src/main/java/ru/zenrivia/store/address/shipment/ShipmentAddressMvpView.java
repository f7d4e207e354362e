/*
 * Contract through which the presenter drives the shipment address screen, on top of what BaseView
 * declares. It covers list updates, city changes, the nearest-store result, scan-go save success
 * and the end of the nearest-address calculation. Each method here is marked
 * AddToEndSingleStrategy, so the generated state replays only the latest call of each to a newly
 * attached view.
 */
package ru.zenrivia.store.address.shipment;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.location.City;

public interface ShipmentAddressMvpView extends BaseView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangedList(List<RendererModel> list);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangedListProductNotAvail(List<RendererModel> list);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCurrentCityChange(City city);

    /**
     * The generated state stores this pair as store and minDistance.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessFindNearestStore(ShipmentAddress shipmentAddress, double distance);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessSaveScanGo();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onStopCalcNearestAddress();
}
