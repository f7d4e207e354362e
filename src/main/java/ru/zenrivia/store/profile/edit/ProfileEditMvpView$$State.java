/*
 * Stands in for the attached views. Each view method wraps its arguments in a command and hands it
 * to mViewCommands.beforeApply so the queue can keep it under its strategy. It then forwards the
 * call to every attached view and calls afterApply. With no view attached the method returns right
 * after beforeApply, so only the queue holds the call, and views receive it when they attach. The
 * strategy given to each command decides what the queue keeps.
 */
package ru.zenrivia.store.profile.edit;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import shop.tornado.base.api.entities.pojo.profile.Profile;
import shop.tornado.base.api.exception.RestException;

public class ProfileEditMvpView$$State extends MvpViewState<ProfileEditMvpView> implements ProfileEditMvpView {

	public class SetCurrentValuesCommand extends ViewCommand<ProfileEditMvpView> {
		public final Profile profile;

		SetCurrentValuesCommand(Profile profile) {
			// AddToEndStrategy keeps every call, so a cached profile followed by a remote one
			// replay in that order to a newly attached view.
			super("setCurrentValues", AddToEndStrategy.class);
			this.profile = profile;
		}

		@Override
		public void apply(ProfileEditMvpView mvpView) {
			mvpView.setCurrentValues(profile);
		}
	}

	@Override
	public void setCurrentValues(Profile profile) {
		SetCurrentValuesCommand setCurrentValuesCommand = new SetCurrentValuesCommand(profile);
		mViewCommands.beforeApply(setCurrentValuesCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (ProfileEditMvpView view : mViews) {
			view.setCurrentValues(profile);
		}
		mViewCommands.afterApply(setCurrentValuesCommand);
	}

	public class SetLoadingIndicatorCommand extends ViewCommand<ProfileEditMvpView> {
		public final boolean isLoading;

		SetLoadingIndicatorCommand(boolean isLoading) {
			// AddToEndSingleStrategy keeps only the latest call: after true then false with no
			// view attached, only false is replayed.
			super("setLoadingIndicator", AddToEndSingleStrategy.class);
			this.isLoading = isLoading;
		}

		@Override
		public void apply(ProfileEditMvpView mvpView) {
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
		for (ProfileEditMvpView view : mViews) {
			view.setLoadingIndicator(isLoading);
		}
		mViewCommands.afterApply(setLoadingIndicatorCommand);
	}

	public class ShowErrorCommand extends ViewCommand<ProfileEditMvpView> {
		public final RestException restException;

		ShowErrorCommand(RestException restException) {
			// SkipStrategy keeps nothing, so an error raised while no view is attached is never
			// shown.
			super("showError", SkipStrategy.class);
			this.restException = restException;
		}

		@Override
		public void apply(ProfileEditMvpView mvpView) {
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
		for (ProfileEditMvpView view : mViews) {
			view.showError(restException);
		}
		mViewCommands.afterApply(showErrorCommand);
	}

	public class OnUpdateSuccessCommand extends ViewCommand<ProfileEditMvpView> {
		OnUpdateSuccessCommand() {
			// Kept by AddToEndStrategy, so each success is replayed to every view that attaches
			// later, including a re-created view after the old one already handled it.
			super("onUpdateSuccess", AddToEndStrategy.class);
		}

		@Override
		public void apply(ProfileEditMvpView mvpView) {
			mvpView.onUpdateSuccess();
		}
	}

	@Override
	public void onUpdateSuccess() {
		OnUpdateSuccessCommand onUpdateSuccessCommand = new OnUpdateSuccessCommand();
		mViewCommands.beforeApply(onUpdateSuccessCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (ProfileEditMvpView view : mViews) {
			view.onUpdateSuccess();
		}
		mViewCommands.afterApply(onUpdateSuccessCommand);
	}

	public class OnUploadPhotoSuccessCommand extends ViewCommand<ProfileEditMvpView> {
		OnUploadPhotoSuccessCommand() {
			// Uses the same AddToEndStrategy as onUpdateSuccess, with the same replay on every
			// later attach.
			super("onUploadPhotoSuccess", AddToEndStrategy.class);
		}

		@Override
		public void apply(ProfileEditMvpView mvpView) {
			mvpView.onUploadPhotoSuccess();
		}
	}

	@Override
	public void onUploadPhotoSuccess() {
		OnUploadPhotoSuccessCommand onUploadPhotoSuccessCommand = new OnUploadPhotoSuccessCommand();
		mViewCommands.beforeApply(onUploadPhotoSuccessCommand);
		if (mViews == null || mViews.isEmpty()) {
			return;
		}
		for (ProfileEditMvpView view : mViews) {
			view.onUploadPhotoSuccess();
		}
		mViewCommands.afterApply(onUploadPhotoSuccessCommand);
	}
}
