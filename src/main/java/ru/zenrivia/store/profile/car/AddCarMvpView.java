/*
 * Declares the screen callbacks the presenter drives, with a replay strategy for each.
 * setCurrentValues has no annotation and takes the default append strategy, and the loading and
 * error calls come from BaseView.
 */
package ru.zenrivia.store.profile.car;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface AddCarMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListCarModel(final List<RendererModel> list);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListCarColor(final List<RendererModel> list);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessCreateCar();

    void setCurrentValues();

}
