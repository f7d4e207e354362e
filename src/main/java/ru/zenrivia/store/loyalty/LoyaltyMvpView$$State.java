/*
 * Implements LoyaltyMvpView by turning each call into a command and passing it to every attached
 * view. Each command's strategy decides whether it is kept for replay to views that attach later.
 * Every method follows the same order: beforeApply, then the loop over the views, then afterApply.
 * afterApply runs only when at least one view is attached.
 */
package ru.zenrivia.store.loyalty;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.math.BigDecimal;

import shop.tornado.base.api.exception.RestException;

public class LoyaltyMvpView$$State extends MvpViewState<LoyaltyMvpView> implements LoyaltyMvpView {

    @Override
    public void onTokenChange(String token, BigDecimal balance) {
        OnTokenChangeCommand onTokenChangeCommand = new OnTokenChangeCommand(token, balance);
        // beforeApply runs before the attached-view check, so the strategy records the command
        // even when no view exists.
        mViewCommands.beforeApply(onTokenChangeCommand);

        // Returning here skips afterApply, so a one-shot command stays queued until a view
        // attaches and receives it.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoyaltyMvpView view : mViews) {
            view.onTokenChange(token, balance);
        }

        // afterApply lets the strategy drop commands that have already been delivered, such as the
        // one-shot token command.
        mViewCommands.afterApply(onTokenChangeCommand);
    }

    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {
        OnChangeLoyaltyBalanceCommand onChangeLoyaltyBalanceCommand = new OnChangeLoyaltyBalanceCommand(balance);
        mViewCommands.beforeApply(onChangeLoyaltyBalanceCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoyaltyMvpView view : mViews) {
            view.onChangeLoyaltyBalance(balance);
        }

        mViewCommands.afterApply(onChangeLoyaltyBalanceCommand);
    }

    @Override
    public void setLoadingIndicator(boolean loadingIndicator) {
        SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loadingIndicator);
        mViewCommands.beforeApply(setLoadingIndicatorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoyaltyMvpView view : mViews) {
            view.setLoadingIndicator(loadingIndicator);
        }

        mViewCommands.afterApply(setLoadingIndicatorCommand);
    }

    @Override
    public void showError(RestException restException) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
        mViewCommands.beforeApply(showErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LoyaltyMvpView view : mViews) {
            view.showError(restException);
        }

        mViewCommands.afterApply(showErrorCommand);
    }

    public class SetLoadingIndicatorCommand extends ViewCommand<LoyaltyMvpView> {
        public final boolean loading;

        SetLoadingIndicatorCommand(boolean loading) {
            // AddToEndSingleStrategy replaces any earlier command with this tag, so a view that
            // attaches later gets only the latest loading state.
            super("setLoadingIndicator", AddToEndSingleStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(LoyaltyMvpView mvpView) {
            mvpView.setLoadingIndicator(loading);
        }
    }

    public class ShowErrorCommand extends ViewCommand<LoyaltyMvpView> {
        public final RestException restException;

        ShowErrorCommand(RestException restException) {
            // SkipStrategy keeps nothing, so an error reaches only the views attached at that
            // moment.
            super("showError", SkipStrategy.class);
            this.restException = restException;
        }

        @Override
        public void apply(LoyaltyMvpView mvpView) {
            mvpView.showError(restException);
        }
    }

    public class OnTokenChangeCommand extends ViewCommand<LoyaltyMvpView> {
        public final String token;
        public final BigDecimal balance;

        OnTokenChangeCommand(String token, BigDecimal balance) {
            // With OneExecutionStateStrategy the token is delivered once, even if it arrives while
            // no view is attached, and is not replayed after that.
            super("onTokenChange", OneExecutionStateStrategy.class);
            this.token = token;
            this.balance = balance;
        }

        @Override
        public void apply(LoyaltyMvpView mvpView) {
            mvpView.onTokenChange(token, balance);
        }
    }

    public class OnChangeLoyaltyBalanceCommand extends ViewCommand<LoyaltyMvpView> {
        public final BigDecimal balance;

        OnChangeLoyaltyBalanceCommand(BigDecimal balance) {
            // Only the newest balance is kept, so a view that attaches later sees just the current
            // value.
            super("onChangeLoyaltyBalance", AddToEndSingleStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(LoyaltyMvpView mvpView) {
            mvpView.onChangeLoyaltyBalance(balance);
        }
    }
}
