/*
 * Tells the presenter library how to supply and attach this screen's single presenter.
 * getPresenterFields returns one field descriptor. Its providePresenter asks the activity to build
 * a ProfileEditMvpPresenter, and its bind casts the result and stores it in mProfileEditPresenter.
 */
package ru.zenrivia.store.profile.edit;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileEditActivity$$PresentersBinder extends PresenterBinder<ProfileEditActivity> {

    @Override
    public List<PresenterField<ProfileEditActivity>> getPresenterFields() {
        ArrayList<PresenterField<ProfileEditActivity>> presenters = new ArrayList<>();


        presenters.add(new mProfileEditPresenterBinder());

        return presenters;

    }

    public class mProfileEditPresenterBinder extends PresenterField<ProfileEditActivity> {
        public mProfileEditPresenterBinder() {
            // Passes the target field name, the LOCAL presenter type, a null tag and the presenter
            // class.
            super("mProfileEditPresenter", PresenterType.LOCAL, null, ProfileEditMvpPresenter.class);
        }

        @Override
        public void bind(ProfileEditActivity target, MvpPresenter presenter) {
            target.mProfileEditPresenter = (ProfileEditMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileEditActivity delegated) {
            // The instance comes from the activity's @ProvidePresenter method, so its constructor
            // arguments are decided there.
            return delegated.provideProfileEditMvpPresenter();
        }
    }
}
