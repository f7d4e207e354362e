/*
 * Lets the MVP library fill LoyaltyActivity's presenter field: getPresenterFields lists one
 * binder, which asks the activity for the presenter and assigns it to mLoyaltyPresenter.
 */
package ru.zenrivia.store.profile.loyalty;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyActivity$$PresentersBinder extends PresenterBinder<LoyaltyActivity> {

	@Override
	public List<PresenterField<LoyaltyActivity>> getPresenterFields() {
		List<PresenterField<LoyaltyActivity>> presenters = new ArrayList<>(1);

		presenters.add(new mLoyaltyPresenterBinder());
		return presenters;
	}

	public class mLoyaltyPresenterBinder extends PresenterField<LoyaltyActivity> {
		public mLoyaltyPresenterBinder() {
			// Declared as LOCAL with a null tag for the LoyaltyPresenter class.
			super("mLoyaltyPresenter", PresenterType.LOCAL, null, LoyaltyPresenter.class);
		}

		@Override
		public void bind(LoyaltyActivity target, MvpPresenter presenter) {
			target.mLoyaltyPresenter = (LoyaltyPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(LoyaltyActivity delegated) {
			return delegated.provideLoyaltyPresenter();
		}
	}
}
