/*
 * Tells Moxy that the activity's mPresenter field holds a ChangeLocationPresenter. Moxy asks
 * providePresenter for a new instance, which comes from provideChangeLocationPresenter, then
 * passes it to bind, which casts it into the field.
 */
package ru.zenrivia.store.location;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ChangeLocationActivity$$PresentersBinder extends PresenterBinder<ChangeLocationActivity> {
  @Override
  public List<PresenterField<ChangeLocationActivity>> getPresenterFields() {
    List<PresenterField<ChangeLocationActivity>> presenters = new ArrayList<>(1);

    presenters.add(new mPresenterBinder());
    return presenters;
  }

  public class mPresenterBinder extends PresenterField<ChangeLocationActivity> {
    public mPresenterBinder() {
      // LOCAL scopes the presenter to this activity rather than sharing it, and the field name is
      // passed as its tag.
      super("mPresenter", PresenterType.LOCAL, null, ChangeLocationPresenter.class);
    }

    @Override
    public void bind(ChangeLocationActivity target, MvpPresenter presenter) {
      target.mPresenter = (ChangeLocationPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ChangeLocationActivity delegated) {
      return delegated.provideChangeLocationPresenter();
    }
  }
}
