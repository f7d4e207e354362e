package ru.zenrivia.store.location;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;

/**
 * Экран выбора города.
 */
public interface ChangeLocationMvpView extends BaseView {

    /**
     * @param currentPosition position of the current city in the list, or -1 when it is not there
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onCitiesLoaded(List<RendererModel> cities, int currentPosition);

    /**
     * Runs once: the screen closes with the saved city, and a recreated screen must not close
     * again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessSave(City city);
}
