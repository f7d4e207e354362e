/*
 * Moxy reads getPresenterFields to learn about the single presenter field. providePresenter builds
 * the instance through provideOrdersPresenter, and bind casts it into mPresenter.
 */
package ru.zenrivia.store.order;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells Moxy which field receives the presenter and how to create it.
 */
public class OrdersActivity$$PresentersBinder extends PresenterBinder<OrdersActivity> {
  @Override
  public List<PresenterField<OrdersActivity>> getPresenterFields() {
    List<PresenterField<OrdersActivity>> list = new ArrayList<>();
    list.add(new mPresenterBinder());
    return list;
  }

  public class mPresenterBinder extends PresenterField<OrdersActivity> {
    public mPresenterBinder() {
      // LOCAL scopes the presenter to this activity, and the field name serves as its tag.
      super("mPresenter", PresenterType.LOCAL, null, OrdersPresenter.class);
    }

    @Override
    public void bind(OrdersActivity target, MvpPresenter presenter) {
      // The cast fails if anything other than an OrdersPresenter is passed in.
      target.mPresenter = (OrdersPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(OrdersActivity delegated) {
      return delegated.provideOrdersPresenter();
    }
  }
}
