/*
 * Declares the screen callbacks that FavoritesPresenter drives. By default the latest call of each
 * is kept and replayed to a view that reattaches.
 */
package ru.zenrivia.store.favorites;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface FavoritesMvpView extends BaseView {

    /**
     * Overrides the default, so favorite-change events are delivered once and never replayed.
     */
    @StateStrategyType(value = SkipStrategy.class)
    void onChangedFavorite();

    void onChangedListFavorites(List<RendererModel> data);

    void onChangedListTemplate(List<RendererModel> data);
}
