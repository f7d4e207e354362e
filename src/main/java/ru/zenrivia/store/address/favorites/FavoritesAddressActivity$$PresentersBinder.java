/*
 * Tells the MVP library that FavoritesAddressActivity has one presenter field, mPresenter, and how
 * to fill it. The library gets an instance through providePresenter, which delegates to the
 * activity's own factory method. It then hands that instance to bind, which writes it into the
 * field.
 */
package ru.zenrivia.store.address.favorites;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAddressActivity$$PresentersBinder extends PresenterBinder<FavoritesAddressActivity> {
    @Override
    public List<PresenterField<FavoritesAddressActivity>> getPresenterFields() {
        List<PresenterField<FavoritesAddressActivity>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }


    public class mPresenterBinder extends PresenterField<FavoritesAddressActivity> {
        public mPresenterBinder() {
            // LOCAL type with a null tag ties the presenter to this screen rather than sharing it;
            // the class says what bind may cast to.
            super("mPresenter", PresenterType.LOCAL, null, FavoritesAddressPresenter.class);
        }

        @Override
        public void bind(FavoritesAddressActivity target, MvpPresenter presenter) {
            // The cast relies on providePresenter returning a FavoritesAddressPresenter;
            // mPresenter is package-private, which lets this class in the same package assign it.
            target.mPresenter = (FavoritesAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FavoritesAddressActivity delegated) {
            return delegated.providePresenter();
        }
    }
}
