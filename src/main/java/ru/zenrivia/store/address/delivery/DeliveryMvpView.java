/*
 * Lists the calls the delivery-address screen accepts from its presenter: city and map marker
 * changes, address text, search results, and create/delete success events. The annotations pick
 * how each call is kept for views that attach later.
 */
package ru.zenrivia.store.address.delivery;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.yandex.mapkit.geometry.Point;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;

public interface DeliveryMvpView extends BaseView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCurrentCityChange(City city);
    /**
     * With no annotation, this method and the next two are stored with AddToEndStrategy in
     * DeliveryMvpView$$State, so every call is replayed.
     */
    void onChangeDeliveryMarker(Point location);
    void setCurrentValues();
    void onChangeAddress(String name);
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeSearchList(List<RendererModel> list);
    /**
     * One-shot success events, so a reattached view does not react to them twice.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessCreateDeliveryAddress();
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessDeleteAddress();
}
