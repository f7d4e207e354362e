/*
 * Declares the promo-code screen's callbacks for a successful apply, a found promotion and a
 * successful delete, on top of BaseView's. Only the latest call of each is kept for replay.
 */
package ru.zenrivia.store.promocode.apply;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.promotion.Promotion;

public interface ApplyPromoMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessApply();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangePromo(Promotion promotion);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSuccessDelete();
}
