/*
 * Declares the order-time screen's view callbacks and the replay strategy for each one.
 */
package ru.zenrivia.store.order.details.time;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface OrderEditTimeMvpView extends BaseView {
    /**
     * Only the latest date list is kept and replayed to a view that attaches again.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListWorkDatePicker(List<RendererModel> list, int defaultPosition);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListWorkTimePicker(List<RendererModel> list);

    void onSuccessUpdateTime();
}
