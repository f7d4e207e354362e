/*
 * Declares the rating dialog's store-redirect callback on top of BaseView, keeping only its latest
 * call for replay.
 */
package ru.zenrivia.store.rating;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

public interface RatingDialogMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void openGooglePlay();

}
