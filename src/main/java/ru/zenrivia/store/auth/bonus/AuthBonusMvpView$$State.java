/*
 * Relays the loading flag and errors to the attached AuthBonusMvpView instances, recording each
 * call as a command so that a view attaching later can catch up. Each method queues its command
 * and then forwards the call to every attached view. The command is marked applied only when at
 * least one view exists.
 */
package ru.zenrivia.store.auth.bonus;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class AuthBonusMvpView$$State extends MvpViewState<ru.zenrivia.store.auth.bonus.AuthBonusMvpView> implements ru.zenrivia.store.auth.bonus.AuthBonusMvpView {
	@Override
	public void setLoadingIndicator(boolean loading) {
		SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
		// Queued before the view check, so the command is stored even when no view is attached.
		mViewCommands.beforeApply(setLoadingIndicatorCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (ru.zenrivia.store.auth.bonus.AuthBonusMvpView view : mViews) {
			view.setLoadingIndicator(loading);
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

		for (ru.zenrivia.store.auth.bonus.AuthBonusMvpView view : mViews) {
			view.showError(restException);
		}

		mViewCommands.afterApply(showErrorCommand);
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.auth.bonus.AuthBonusMvpView> {
		public final boolean loading;

		SetLoadingIndicatorCommand(boolean loading) {
			// Replaces any earlier loading command, so a reattached view sees only the latest
			// flag.
			super("setLoadingIndicator", AddToEndSingleStrategy.class);
			this.loading = loading;
		}

		@Override
		public void apply(ru.zenrivia.store.auth.bonus.AuthBonusMvpView mvpView) {
			mvpView.setLoadingIndicator(loading);
		}
	}

	public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.auth.bonus.AuthBonusMvpView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			// Errors are not stored, so a view attaching later never sees an error that was
			// already shown.
			super("showError", SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(ru.zenrivia.store.auth.bonus.AuthBonusMvpView mvpView) {
			mvpView.showError(restException);
		}
	}
}
