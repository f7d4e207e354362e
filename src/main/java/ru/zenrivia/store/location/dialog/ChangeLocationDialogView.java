/*
 * Declares the callbacks the city-choice presenter sends to its dialog: list loaded or failed,
 * nearest city found, save result, empty choice, visibility of the first-prompt views, and a
 * location request. Each is marked AddToEndSingleStrategy, so the view state keeps only the newest
 * call of each kind and replays it to a view that attaches.
 */
package ru.zenrivia.store.location.dialog;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;

public interface ChangeLocationDialogView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCitiesLoaded(List<RendererModel> changeCities);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onNearestCityChange(City city);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessSave(City city);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCityEmpty();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void changeVisibilityViews(boolean flag);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateLocation();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCitiesError();
}
