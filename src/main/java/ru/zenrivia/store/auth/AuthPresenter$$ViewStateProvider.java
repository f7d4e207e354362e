/*
 * Supplies a view-state for the presenter; each call returns a new AuthMvpView$$State that buffers
 * its commands.
 */
package ru.zenrivia.store.auth;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new ru.zenrivia.store.auth.AuthMvpView$$State();
	}
}
