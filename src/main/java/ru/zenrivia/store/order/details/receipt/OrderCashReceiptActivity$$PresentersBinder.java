/*
 * Supplies the receipt screen's presenter to the MVP framework and stores it back into the
 * activity. getPresenterFields describes one presenter field. That field's providePresenter builds
 * the presenter through the activity's factory method, and bind writes the resulting instance into
 * the activity's mPresenter field.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!

public class OrderCashReceiptActivity$$PresentersBinder extends PresenterBinder<OrderCashReceiptActivity> {
  @Override public List<PresenterField<OrderCashReceiptActivity>> getPresenterFields() {
    // Sized for exactly one entry, because the activity declares a single injected presenter.
    List<PresenterField<OrderCashReceiptActivity>> presenters = new ArrayList(1);

    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Bind presenter mPresenter to field mPresenter of OrderCashReceiptActivity
   */
  public class mPresenterBinder extends PresenterField<OrderCashReceiptActivity> {
    public mPresenterBinder() {
      // The tag is the field name and the scope is LOCAL. The class literal must match the type
      // that bind casts to.
      super("mPresenter",PresenterType.LOCAL,null,OrderCashReceiptPresenter.class);
    }

    @Override
    public void bind(OrderCashReceiptActivity target, MvpPresenter presenter) {
      // The cast holds only because the presenter comes from providePresenter, which always
      // returns an OrderCashReceiptPresenter.
      target.mPresenter = (OrderCashReceiptPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(OrderCashReceiptActivity delegated) {
      // Delegates to the activity so that the presenter is built from the receipt id in the
      // launching intent.
      return delegated.provideOrderCashReceiptPresenter();
    }
  }
}
