/*
 * Registers the phone-entry screen's single presenter with the MVP library. The field descriptor
 * creates it through the activity's provideAuthPhonePresenter and binds the instance into
 * mAuthPhonePresenter.
 */
package ru.zenrivia.store.auth.phone;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthPhoneActivity$$PresentersBinder extends PresenterBinder<AuthPhoneActivity> {

    public class mAuthPhonePresenterBinder extends PresenterField<AuthPhoneActivity> {
        public mAuthPhonePresenterBinder() {
            // A local presenter with no tag; the class argument names the presenter type this
            // field holds.
            super("mAuthPhonePresenter", PresenterType.LOCAL, null, AuthPhonePresenter.class);
        }

        @Override
        public void bind(AuthPhoneActivity target, MvpPresenter presenter) {
            target.mAuthPhonePresenter = (AuthPhonePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthPhoneActivity delegated) {
            return delegated.provideAuthPhonePresenter();
        }
    }

    @Override
    public List<PresenterField<AuthPhoneActivity>> getPresenterFields() {
        List<PresenterField<AuthPhoneActivity>> presenterFields = new ArrayList<>();
        // The list holds exactly one entry, matching the one injected presenter field in the
        // activity.
        presenterFields.add(new mAuthPhonePresenterBinder());
        return presenterFields;
    }
}
