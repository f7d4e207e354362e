/*
 * Tells the MVP library how to create and inject the activity's presenter: one presenter field,
 * mPresenter, built by calling the activity's provideMoreElementsPresenter and then assigned to
 * mPresenter.
 */
package ru.zenrivia.store.product.more;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class MoreElementsActivity$$PresentersBinder extends PresenterBinder<MoreElementsActivity> {
  @Override
  public List<PresenterField<MoreElementsActivity>> getPresenterFields() {
    List<PresenterField<MoreElementsActivity>> list = new ArrayList<>();
    list.add(new mPresenterBinder());
    return list;
  }

  public class mPresenterBinder extends PresenterField<MoreElementsActivity> {
    public mPresenterBinder() {
      // The LOCAL type with a null tag keeps this presenter per view instead of sharing it
      // globally under a tag.
      super("mPresenter", PresenterType.LOCAL, null, MoreElementsPresenter.class);
    }

    @Override
    public void bind(MoreElementsActivity target, MvpPresenter presenter) {
      target.mPresenter = (MoreElementsPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(MoreElementsActivity delegated) {
      return delegated.provideMoreElementsPresenter();
    }
  }
}
