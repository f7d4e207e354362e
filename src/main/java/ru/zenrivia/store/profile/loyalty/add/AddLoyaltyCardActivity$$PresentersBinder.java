/*
 * Tells Moxy which presenter field the activity has and how to fill it: getPresenterFields returns
 * a single binder for mPresenter, which creates the presenter through the activity's provide
 * method and assigns it back into that field.
 */
package ru.zenrivia.store.profile.loyalty.add;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AddLoyaltyCardActivity$$PresentersBinder extends PresenterBinder<AddLoyaltyCardActivity> {

    @Override
    public List<PresenterField<AddLoyaltyCardActivity>> getPresenterFields() {
        List<PresenterField<AddLoyaltyCardActivity>> presenters = new ArrayList<>();

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    public class mPresenterBinder extends PresenterField<AddLoyaltyCardActivity> {

        public mPresenterBinder() {
            // LOCAL scope with a null tag ties the presenter to this activity's delegate; the
            // class argument names the presenter type to create.
            super("mPresenter", PresenterType.LOCAL, null, AddLoyaltyCardPresenter.class);
        }

        @Override
        public void bind(AddLoyaltyCardActivity target, MvpPresenter presenter) {
            target.mPresenter = (AddLoyaltyCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AddLoyaltyCardActivity delegated) {
            return delegated.provideAddLoyaltyCardPresenter();
        }
    }
}
