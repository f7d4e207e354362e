/*
 * Declares the main screen's view calls and, through StateStrategyType, whether each one is
 * replayed to a view that attaches later (AddToEndSingleStrategy, latest call per method) or is
 * delivered only to current views (SkipStrategy).
 */
package ru.zenrivia.store.main;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

import ru.zenrivia.base.ui.BaseView;
import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.location.City;

public interface MainMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onChangeList(List<RendererModel> data);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateList(List<RendererModel> data);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void checkUpdateAvailable();

    /**
     * The location dialog and the toolbar city are not replayed, so a recreated view does not
     * reopen the dialog.
     */
    @StateStrategyType(SkipStrategy.class)
    void showChangeLocationDialog();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateCurrentLocation();

    @StateStrategyType(SkipStrategy.class)
    void setToolbarCity(City city);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setLoadingSettingsIndicator(boolean load);
}
