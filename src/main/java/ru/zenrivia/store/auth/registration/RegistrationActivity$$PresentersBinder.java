/*
 * Tells Moxy which presenter field RegistrationActivity has and how to fill it. The delegate reads
 * the field list, asks the nested binder for a presenter through the activity's provide method,
 * and assigns the result back to the field.
 */
package ru.zenrivia.store.auth.registration;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the activity's single presenter field with the MVP delegate.
 */
public class RegistrationActivity$$PresentersBinder extends PresenterBinder<RegistrationActivity> {

    @Override
    public List<PresenterField<RegistrationActivity>> getPresenterFields() {
        ArrayList<PresenterField<RegistrationActivity>> presenters = new ArrayList<>();

        // The list holds one entry, matching the single @InjectPresenter field in the activity.
        presenters.add(new mRegistrationMvpPresenterBinder());

        return presenters;
    }

    public class mRegistrationMvpPresenterBinder extends PresenterField<RegistrationActivity> {
        public mRegistrationMvpPresenterBinder() {
            // LOCAL with a null tag scopes the presenter to this activity.
            super("mRegistrationMvpPresenter", PresenterType.LOCAL, null, RegistrationMvpPresenter.class);
        }

        @Override
        public void bind(RegistrationActivity target, MvpPresenter presenter) {
            // The cast relies on the presenter class named in the constructor above.
            target.mRegistrationMvpPresenter = (RegistrationMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RegistrationActivity delegated) {
            // Calls the activity's @ProvidePresenter method, so the presenter is built with the
            // activity's repositories facade.
            return delegated.provideRegistrationMvpPresenter();
        }
    }
}
