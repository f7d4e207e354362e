/*
 * Tells the MVP library that the courier activity has one presenter field and how to fill it. The
 * presenter is created through the activity's provideCourierPresenter and written into mPresenter.
 */
package ru.zenrivia.store.order.details.courier;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CourierActivity$$PresentersBinder extends PresenterBinder<CourierActivity> {
  @Override
  public List<PresenterField<CourierActivity>> getPresenterFields() {
    List<PresenterField<CourierActivity>> presenters = new ArrayList<>(1);

    presenters.add(new mPresenterBinder());
    return presenters;
  }

  public class mPresenterBinder extends PresenterField<CourierActivity> {
    public mPresenterBinder() {
      // LOCAL ties the presenter to this activity rather than sharing it; no tag is given.
      super("mPresenter", PresenterType.LOCAL, null, CourierPresenter.class);
    }

    @Override
    public void bind(CourierActivity target, MvpPresenter presenter) {
      target.mPresenter = (CourierPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CourierActivity delegated) {
      // Goes through the activity's factory so the presenter is built with the order taken from
      // the intent.
      return delegated.provideCourierPresenter();
    }
  }
}
