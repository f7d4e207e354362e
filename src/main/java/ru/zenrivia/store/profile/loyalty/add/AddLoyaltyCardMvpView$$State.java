/*
 * Stands between the presenter and its views, recording each view call as a command and forwarding
 * it to every attached view. Each method hands its command to the strategy queue before delivery,
 * so the command is kept for later views even when none is attached now. Delivery loops over all
 * current views, and the queue then processes the applied command. The card list and loading flag
 * use AddToEndSingleStrategy, so only the latest of each is replayed. Errors use SkipStrategy and
 * reach only views attached at call time.
 */
package ru.zenrivia.store.profile.loyalty.add;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.exception.RestException;

public class AddLoyaltyCardMvpView$$State extends MvpViewState<AddLoyaltyCardMvpView> implements AddLoyaltyCardMvpView {

	@Override
	public void onChangeLoyaltyCards(List<RendererModel> getLoyalty, BigDecimal balance) {

		OnChangeLoyaltyCardsCommand onChangeLoyaltyCardsCommand = new OnChangeLoyaltyCardsCommand(getLoyalty, balance);
		mViewCommands.beforeApply(onChangeLoyaltyCardsCommand);

		// With no view attached the method returns after queuing and skips afterApply; the stored
		// command is replayed on attach.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddLoyaltyCardMvpView mView : mViews) {
			mView.onChangeLoyaltyCards(getLoyalty, balance);
		}

		mViewCommands.afterApply(onChangeLoyaltyCardsCommand);
	}

	@Override
	public void setLoadingIndicator(boolean active) {

		SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(active);
		mViewCommands.beforeApply(setLoadingIndicatorCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddLoyaltyCardMvpView mView : mViews) {
			mView.setLoadingIndicator(active);
		}

		mViewCommands.afterApply(setLoadingIndicatorCommand);
	}

	@Override
	public void showError(RestException throwable) {

		ShowErrorCommand showErrorCommand = new ShowErrorCommand(throwable);
		mViewCommands.beforeApply(showErrorCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for(AddLoyaltyCardMvpView mView : mViews) {
			mView.showError(throwable);
		}

		mViewCommands.afterApply(showErrorCommand);
	}

	public class OnChangeLoyaltyCardsCommand extends ViewCommand<AddLoyaltyCardMvpView> {

		public final List<RendererModel> models;

		public final BigDecimal balance;

		OnChangeLoyaltyCardsCommand(List<RendererModel> getLoyalty, BigDecimal balance) {
			// AddToEndSingleStrategy uses the "onChangeLoyaltyCards" tag to replace an older
			// command of the same kind.
			super("onChangeLoyaltyCards", AddToEndSingleStrategy.class);

			this.models = getLoyalty;

			this.balance = balance;
		}

		@Override
		public void apply(AddLoyaltyCardMvpView mvpView) {
			mvpView.onChangeLoyaltyCards(models, balance);
		}
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<AddLoyaltyCardMvpView> {

		public final boolean active;

		SetLoadingIndicatorCommand(boolean active) {
			super("setLoadingIndicator", AddToEndSingleStrategy.class);

			this.active = active;
		}

		@Override
		public void apply(AddLoyaltyCardMvpView mvpView) {
			mvpView.setLoadingIndicator(active);
		}
	}

	public class ShowErrorCommand extends ViewCommand<AddLoyaltyCardMvpView> {

		public final RestException restException;

		ShowErrorCommand(RestException throwable) {
			// SkipStrategy stores nothing, so an error raised while no view is attached is never
			// shown.
			super("showError", SkipStrategy.class);

			this.restException = throwable;
		}

		@Override
		public void apply(AddLoyaltyCardMvpView mvpView) {
			mvpView.showError(restException);
		}
	}
}
