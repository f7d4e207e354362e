/*
 * Tells the MVP library about AddCarActivity's single presenter field and how to fill it.
 * getPresenterFields returns one description. Its providePresenter builds the presenter through
 * the activity's @ProvidePresenter method, and its bind stores the result in mPresenter.
 */
package ru.zenrivia.store.profile.car;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AddCarActivity$$PresentersBinder extends PresenterBinder<AddCarActivity> {
    @Override
    public List<PresenterField<AddCarActivity>> getPresenterFields() {
        List<PresenterField<AddCarActivity>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<AddCarActivity> {
        public mPresenterBinder() {
            // LOCAL type with a null presenter id, so the presenter is kept per activity delegate
            // rather than shared globally.
            super("mPresenter", PresenterType.LOCAL, null, AddCarMvpPresenter.class);
        }

        @Override
        public void bind(AddCarActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns the AddCarMvpPresenter built by the
            // activity.
            target.mPresenter = (AddCarMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddCarActivity delegated) {
            return delegated.provideAddCarMvpPresenter();
        }
    }
}
