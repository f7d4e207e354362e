/*
 * Tells the presenter library how to create and inject AuthBonusActivity's presenter. It lists one
 * field binder, which builds the presenter through the activity and assigns it to the activity's
 * mPresenter field.
 */
package ru.zenrivia.store.auth.bonus;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthBonusActivity$$PresentersBinder extends PresenterBinder<AuthBonusActivity> {

	public class mPresenterBinder extends PresenterField<AuthBonusActivity> {

		public mPresenterBinder() {
			// The arguments give the field name, the LOCAL presenter type, a null tag and the
			// presenter class.
			super("mPresenter",PresenterType.LOCAL,null,AuthBonusMvpPresenter.class);
		}

		@Override
		public void bind(AuthBonusActivity target, MvpPresenter presenter) {
			target.mPresenter=(AuthBonusMvpPresenter)presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(AuthBonusActivity delegated) {
			// Builds the presenter through the activity's provider method, so it receives the
			// repositories facade.
			return delegated.provideAuthBonusMvpPresenter();
		}

	}

	@Override
	public List<PresenterField<AuthBonusActivity>> getPresenterFields() {
		List<PresenterField<AuthBonusActivity>> presenters=new ArrayList<>();
		presenters.add(new mPresenterBinder());
		return presenters;
	}
}
