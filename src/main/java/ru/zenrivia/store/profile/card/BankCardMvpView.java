/*
 * Callbacks the presenter uses to drive the bank card screen. Each callback's strategy decides
 * whether the call is replayed to a view that attaches later.
 */
package ru.zenrivia.store.profile.card;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface BankCardMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListBankCards(List<RendererModel> models, int defaultPosition);

    /**
     * Has no annotation, so the default AddToEnd strategy applies, as the view state's command
     * shows; onSuccessUpdateDefault works the same way.
     */
    void onSuccessAddCard();

    @StateStrategyType(SkipStrategy.class)
    void onSuccessDeleteCard();

    void onSuccessUpdateDefault();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessUrlToAddCard(String url);

}
