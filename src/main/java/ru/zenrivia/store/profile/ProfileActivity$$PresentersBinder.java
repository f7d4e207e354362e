/*
 * Connects ProfileActivity to the MVP presenter store through a single presenter field.
 * getPresenterFields returns that one entry, which builds the presenter by calling the activity's
 * provide method and writes it into mProfilePresenter. The tag and the GLOBAL type match the
 * annotations on the activity, so both sides refer to the same stored presenter.
 */
package ru.zenrivia.store.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity$$PresentersBinder extends PresenterBinder<ProfileActivity> {
  @Override
  public List<PresenterField<ProfileActivity>> getPresenterFields() {
    ArrayList<PresenterField<ProfileActivity>> result = new ArrayList<>(1);
    result.add(new mProfilePresenterBinder());
    return result;
  }

  public class mProfilePresenterBinder extends PresenterField<ProfileActivity> {
    public mProfilePresenterBinder() {
      // Tag "ProfileMvpPresenter" and GLOBAL must stay equal to the InjectPresenter and
      // ProvidePresenter annotations on the activity.
      super("ProfileMvpPresenter", PresenterType.GLOBAL, null, ProfileMvpPresenter.class);
    }

    @Override
    public void bind(ProfileActivity target, MvpPresenter presenter) {
      target.mProfilePresenter = (ProfileMvpPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ProfileActivity delegated) {
      return delegated.provideProfileMvpPresenter();
    }
  }
}
