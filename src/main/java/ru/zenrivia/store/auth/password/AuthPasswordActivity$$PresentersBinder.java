/*
 * Tells the MVP library how to create and inject the single presenter of the password sign-in
 * screen. getPresenterFields returns one field descriptor. That descriptor asks the activity to
 * build a new presenter, and writes the presenter the library keeps into the activity's field.
 */
package ru.zenrivia.store.auth.password;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthPasswordActivity$$PresentersBinder extends PresenterBinder<AuthPasswordActivity> {

    public class mAuthPasswordMvpPresenterBinder extends PresenterField<AuthPasswordActivity> {
        public mAuthPasswordMvpPresenterBinder() {
            // The LOCAL type and the null tag keep the presenter scoped to this screen rather than
            // shared under a global tag.
            super("mAuthPasswordMvpPresenter", PresenterType.LOCAL, null, AuthPasswordMvpPresenter.class);
        }

        @Override
        public void bind(AuthPasswordActivity target, MvpPresenter presenter) {
            target.mAuthPasswordMvpPresenter = (AuthPasswordMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthPasswordActivity delegated) {
            return delegated.provideAuthPasswordMvpPresenter();
        }
    }

    @Override
    public List<PresenterField<AuthPasswordActivity>> getPresenterFields() {
        List<PresenterField<AuthPasswordActivity>> result = new ArrayList<>();
        result.add(new mAuthPasswordMvpPresenterBinder());
        return result;
    }
}
