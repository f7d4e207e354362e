/*
 * Supplies this presenter's view-state; each call returns a new AuthBonusMvpView$$State.
 */
package ru.zenrivia.store.auth.bonus;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class AuthBonusMvpPresenter$$ViewStateProvider extends ViewStateProvider {
	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new ru.zenrivia.store.auth.bonus.AuthBonusMvpView$$State();
	}
}
