/*
 * View contract for the loyalty levels dialog; besides BaseView's calls, it receives the level
 * models, the user's rating and the index of the current level.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

public interface LevelsMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeListLevels(List<RendererModel> models, double currentRating, int indexChecked);
}
