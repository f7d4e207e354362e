/*
 * Declares what the presenter can tell the profile screen to do: show the loaded profile, replace
 * the orders, bank cards, cars and levels lists together with the position to mark, show the
 * current city and unread order messages, and close. Each @StateStrategyType annotation sets how
 * the matching command in ProfileMvpView$$State is queued. The loading and error calls that the
 * state class also forwards come from BaseView.
 */
package ru.zenrivia.store.profile;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.profile.Profile;

public interface ProfileMvpView extends BaseView {

    /**
     * AddToEndSingleStrategy keeps only the newest call of each such method queued, so a
     * reattached view receives the latest data once.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLoadProfileSuccess(Profile profile);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangedListOrders(List<RendererModel> models);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListBankCards(List<RendererModel> models, int defaultPosition);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListCars(List<RendererModel> models, int defaultPosition);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeCurrentCity(City city);

    /**
     * finish is delivered once and not replayed, so a recreated screen is not closed a second time
     * by an old call.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void finish();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListLevels(List<RendererModel> models, double ratingScore, int currentPosition);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeUnreadOrders(OrderUnreadMessageList orderUnreadMessageList);
}
