/*
 * Relays authentication outcomes, the loading flag and errors from the presenter to the attached
 * AuthMvpView instances, and records each call as a command so a view that attaches later can be
 * brought up to date. Each interface method wraps its arguments in a matching inner command and
 * offers it to mViewCommands. It then forwards the call to every attached view and marks the
 * command as applied. Which commands are kept for replay depends on the strategy each command
 * passes to ViewCommand.
 */
package ru.zenrivia.store.auth;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.exception.RestException;

public class AuthMvpView$$State extends MvpViewState<ru.zenrivia.store.auth.AuthMvpView> implements ru.zenrivia.store.auth.AuthMvpView {
	@Override
	public void onAuthenticationSuccess() {
		OnAuthenticationSuccessCommand onAuthenticationSuccessCommand = new OnAuthenticationSuccessCommand();
		// The command is queued before the views are checked, so it is still stored for replay
		// when no view is attached and the method returns early. In that case afterApply is not
		// reached.
		mViewCommands.beforeApply(onAuthenticationSuccessCommand);

		// With no view attached, nothing is delivered now; the stored command is applied once a
		// view attaches.
		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (ru.zenrivia.store.auth.AuthMvpView view : mViews) {
			view.onAuthenticationSuccess();
		}

		mViewCommands.afterApply(onAuthenticationSuccessCommand);
	}

	@Override
	public void onAuthenticationFail() {
		OnAuthenticationFailCommand onAuthenticationFailCommand = new OnAuthenticationFailCommand();
		mViewCommands.beforeApply(onAuthenticationFailCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (ru.zenrivia.store.auth.AuthMvpView view : mViews) {
			view.onAuthenticationFail();
		}

		mViewCommands.afterApply(onAuthenticationFailCommand);
	}

	@Override
	public void setLoadingIndicator(boolean loading) {
		SetLoadingIndicatorCommand setLoadingIndicatorCommand = new SetLoadingIndicatorCommand(loading);
		mViewCommands.beforeApply(setLoadingIndicatorCommand);

		if (mViews == null || mViews.isEmpty()) {
			return;
		}

		for (ru.zenrivia.store.auth.AuthMvpView view : mViews) {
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

		for (ru.zenrivia.store.auth.AuthMvpView view : mViews) {
			view.showError(restException);
		}

		mViewCommands.afterApply(showErrorCommand);
	}

	public class OnAuthenticationSuccessCommand extends ViewCommand<ru.zenrivia.store.auth.AuthMvpView> {
		OnAuthenticationSuccessCommand() {
			// Success and fail both use SingleStateStrategy with tag "1". Queueing either one
			// clears every earlier command, so a reattached view replays only the latest auth
			// outcome.
			super("1", SingleStateStrategy.class);
		}

		@Override
		public void apply(ru.zenrivia.store.auth.AuthMvpView mvpView) {
			mvpView.onAuthenticationSuccess();
		}
	}

	public class OnAuthenticationFailCommand extends ViewCommand<ru.zenrivia.store.auth.AuthMvpView> {
		OnAuthenticationFailCommand() {
			super("1", SingleStateStrategy.class);
		}

		@Override
		public void apply(ru.zenrivia.store.auth.AuthMvpView mvpView) {
			mvpView.onAuthenticationFail();
		}
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<ru.zenrivia.store.auth.AuthMvpView> {
		public final boolean loading;

		SetLoadingIndicatorCommand(boolean loading) {
			// AddToEndSingleStrategy drops the earlier command with this tag and appends the new
			// one. For example, true then false replays only false.
			super("setLoadingIndicator", AddToEndSingleStrategy.class);
			this.loading = loading;
		}

		@Override
		public void apply(ru.zenrivia.store.auth.AuthMvpView mvpView) {
			mvpView.setLoadingIndicator(loading);
		}
	}

	public class ShowErrorCommand extends ViewCommand<ru.zenrivia.store.auth.AuthMvpView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			// SkipStrategy keeps no copy, so an error reaches only the views attached at that
			// moment and is not shown again after a view reattaches.
			super("showError", SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(ru.zenrivia.store.auth.AuthMvpView mvpView) {
			mvpView.showError(restException);
		}
	}
}
