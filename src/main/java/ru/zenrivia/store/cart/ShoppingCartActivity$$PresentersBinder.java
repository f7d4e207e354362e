/*
 * Tells the presenter library which presenters the cart screen holds and how to fill them.
 * getPresenterFields returns one field descriptor. When no stored instance exists, the
 * descriptor's providePresenter asks the activity to build one, and bind writes the resulting
 * instance into the activity's field.
 */
package ru.zenrivia.store.cart;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.order.create.OrderCreatePresenter;

/**
 * Declares the cart screen's own presenter: a LOCAL OrderCreatePresenter built through the
 * activity's provide method. The global presenters come from BaseStoreActivity's binder.
 */
public class ShoppingCartActivity$$PresentersBinder extends PresenterBinder<ShoppingCartActivity> {
  @Override
  public List<PresenterField<ShoppingCartActivity>> getPresenterFields() {
    List<PresenterField<ShoppingCartActivity>> presenters = new ArrayList<>(1);
    // The list capacity of 1 matches the single field added here.
    presenters.add(new mOrderCreatePresenterBinder());
    return presenters;
  }

  public class mOrderCreatePresenterBinder extends PresenterField<ShoppingCartActivity> {
    public mOrderCreatePresenterBinder() {
      // The field name doubles as the tag, and the presenter id is null; LOCAL keeps the instance
      // to this activity instead of sharing it with other screens.
      super("mOrderCreatePresenter", PresenterType.LOCAL, null, OrderCreatePresenter.class);
    }

    @Override
    public void bind(ShoppingCartActivity target, MvpPresenter presenter) {
      // The cast holds because every instance stored under this tag came from providePresenter
      // below.
      target.mOrderCreatePresenter = (OrderCreatePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ShoppingCartActivity delegated) {
      // Construction goes through the activity so the presenter gets the activity's repositories
      // facade.
      return delegated.provideOrderCreatePresenter();
    }
  }
}
