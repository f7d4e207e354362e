/*
 * Forwards every loyalty view call to the attached views and records it in mViewCommands, so a
 * view that attaches later is brought up to date. Each method builds a command and passes it to
 * beforeApply. It returns early when no view is attached, and otherwise calls each view before
 * afterApply. Three of the four commands use AddToEndSingleStrategy, which keeps only the newest
 * call per method; showError uses SkipStrategy and is not kept.
 */
package ru.zenrivia.store.profile.loyalty;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;
import shop.tornado.base.api.exception.RestException;

public class LoyaltyMpvView$$State extends MvpViewState<LoyaltyMpvView> implements LoyaltyMpvView {

	public class OnLoadLoyaltyCommand extends ViewCommand<LoyaltyMpvView> {
		public final Loyalty loyalty;

		OnLoadLoyaltyCommand(Loyalty loyalty) {
			// A second onLoadLoyalty replaces the first in the queue, so a reattached view sees
			// only the latest loyalty data.
			super("onLoadLoyalty", AddToEndSingleStrategy.class);
			this.loyalty = loyalty;
		}

		@Override
		public void apply(LoyaltyMpvView mvpView) {
			mvpView.onLoadLoyalty(loyalty);
		}
	}

	@Override
	public void onLoadLoyalty(Loyalty loyalty) {
		OnLoadLoyaltyCommand onLoadLoyaltyCommand = new OnLoadLoyaltyCommand(loyalty);
		mViewCommands.beforeApply(onLoadLoyaltyCommand);
		// Returning here skips afterApply; the command stays queued from beforeApply.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (LoyaltyMpvView view : mViews) {
			view.onLoadLoyalty(loyalty);
		}
		mViewCommands.afterApply(onLoadLoyaltyCommand);
	}

	public class OnChangeListHistoryCommand extends ViewCommand<LoyaltyMpvView> {
		public final List<RendererModel> models;

		OnChangeListHistoryCommand(List<RendererModel> models) {
			// Only the newest history list is replayed: with lists A then B sent while no view is
			// attached, the view receives B alone.
			super("onChangeListHistory", AddToEndSingleStrategy.class);
			this.models = models;
		}

		@Override
		public void apply(LoyaltyMpvView mvpView) {
			mvpView.onChangeListHistory(models);
		}
	}

	@Override
	public void onChangeListHistory(List<RendererModel> models) {
		OnChangeListHistoryCommand onChangeListHistoryCommand = new OnChangeListHistoryCommand(models);
		mViewCommands.beforeApply(onChangeListHistoryCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (LoyaltyMpvView view : mViews) {
			view.onChangeListHistory(models);
		}
		mViewCommands.afterApply(onChangeListHistoryCommand);
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<LoyaltyMpvView> {
		public final boolean isLoading;

		SetLoadingIndicatorCommand(boolean isLoading) {
			// After true then false with no view attached, only false reaches the next view to
			// attach.
			super("setLoadingIndicator", AddToEndSingleStrategy.class);
			this.isLoading = isLoading;
		}

		@Override
		public void apply(LoyaltyMpvView mvpView) {
			mvpView.setLoadingIndicator(isLoading);
		}
	}

	@Override
	public void setLoadingIndicator(boolean isLoading) {
		SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(isLoading);
		mViewCommands.beforeApply(setLoadingIndicatorCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (LoyaltyMpvView view : mViews) {
			view.setLoadingIndicator(isLoading);
		}
		mViewCommands.afterApply(setLoadingIndicatorCommand);
	}

	public class ShowErrorCommand extends ViewCommand<LoyaltyMpvView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			// An error sent while no view is attached is dropped and never shown.
			super("showError", SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(LoyaltyMpvView mvpView) {
			mvpView.showError(restException);
		}
	}

	@Override
	public void showError(RestException restException) {
		ShowErrorCommand showErrorCommand = new ShowErrorCommand(restException);
		mViewCommands.beforeApply(showErrorCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (LoyaltyMpvView view : mViews) {
			view.showError(restException);
		}
		mViewCommands.afterApply(showErrorCommand);
	}
}
