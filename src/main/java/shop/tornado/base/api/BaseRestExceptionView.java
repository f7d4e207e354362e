/*
 * Moxy view contract for screens that show a RestException; SkipStrategy means the error is not
 * replayed to views attached later.
 */
package shop.tornado.base.api;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import shop.tornado.base.api.exception.RestException;

public interface BaseRestExceptionView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void showError(RestException restException);

}
