/*
 * Tells the MVP library how to create and attach the edit-time activity's presenter: one local
 * presenter field named mPresenter, with no tag. providePresenter gets the instance from the
 * activity's own factory method. bind then writes that instance into the activity's mPresenter
 * field.
 */
package ru.zenrivia.store.order.details.time;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Injected by Moxy
public class OrderEditTimeActivity$$PresentersBinder extends PresenterBinder<OrderEditTimeActivity> {
	@Override
	public List<PresenterField<OrderEditTimeActivity>> getPresenterFields() {
		List<PresenterField<OrderEditTimeActivity>> presenters = new ArrayList<>(1);
		presenters.add(new mPresenterBinder());
		return presenters;
	}


	public class mPresenterBinder extends PresenterField<OrderEditTimeActivity> {
		public mPresenterBinder() {
			super(
				"mPresenter",
				PresenterType.LOCAL,
				null,
				OrderEditTimePresenter.class
			);
		}

		@Override
		public void bind(OrderEditTimeActivity target, MvpPresenter presenter)
		{
			// The cast requires the factory to return an OrderEditTimePresenter.
			target.mPresenter = (OrderEditTimePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(OrderEditTimeActivity delegated) {
			return delegated.provideOrderEditTimePresenter();
		}
	}

}
