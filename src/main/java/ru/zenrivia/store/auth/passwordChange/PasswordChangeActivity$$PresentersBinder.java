/*
 * Tells the MVP library how to supply the password-change screen's presenter. getPresenterFields
 * returns one field descriptor. Its providePresenter asks the activity to build the presenter, and
 * its bind writes the presenter back into the activity's field.
 */
package ru.zenrivia.store.auth.passwordChange;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class PasswordChangeActivity$$PresentersBinder extends PresenterBinder<PasswordChangeActivity> {

    public class mPasswordChangeMvpPresenterBinder extends PresenterField<PasswordChangeActivity> {
        public mPasswordChangeMvpPresenterBinder() {
            // A local presenter with no tag; the class argument names the presenter type this
            // field holds.
            super("mPasswordChangeMvpPresenter", PresenterType.LOCAL, null, PasswordChangeMvpPresenter.class);
        }

        @Override
        public void bind(PasswordChangeActivity target, MvpPresenter presenter) {
            target.mPasswordChangeMvpPresenter = (PasswordChangeMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(PasswordChangeActivity delegated) {
            // Creation goes through the activity's @ProvidePresenter method, so the presenter
            // receives the activity's repositories facade.
            return delegated.mPasswordChangeMvpPresenter();
        }
    }

    @Override
    public List<PresenterField<PasswordChangeActivity>> getPresenterFields() {
        List<PresenterField<PasswordChangeActivity>> presenterFields = new ArrayList<>();
        presenterFields.add(new mPasswordChangeMvpPresenterBinder());
        return presenterFields;
    }
}
