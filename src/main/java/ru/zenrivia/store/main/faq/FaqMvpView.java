/*
 * Contract the presenter uses to push the FAQ list to the screen; the loading and error calls come
 * from BaseView.
 */
package ru.zenrivia.store.main.faq;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface FaqMvpView extends BaseView {

    /**
     * Only the newest list is kept for a view that attaches or reattaches later.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeQuestionAnswerList(List<RendererModel> models);
}
