/*
 * Supplies the receipt-list screen's presenter to the MVP framework and stores it back into the
 * activity. The single field entry asks the activity to build the presenter from its intent data.
 * bind then writes the returned instance into the activity's mPresenter field.
 */
package ru.zenrivia.store.order.details.receipt;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

// Generated code from Moxy. Do not modify!

public class OrderCashReceiptListActivity$$PresentersBinder extends PresenterBinder<OrderCashReceiptListActivity> {
  @Override public List<PresenterField<OrderCashReceiptListActivity>> getPresenterFields() {
    // Sized for exactly one entry, because the list activity has a single injected presenter.
    List<PresenterField<OrderCashReceiptListActivity>> presenters = new ArrayList(1);

    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Bind presenter mPresenter to field mPresenter of OrderCashReceiptListActivity
   */
  public class mPresenterBinder extends PresenterField<OrderCashReceiptListActivity> {
    public mPresenterBinder() {
      // The tag is the field name and the scope is LOCAL. The class literal must match the type
      // that bind casts to.
      super("mPresenter",PresenterType.LOCAL,null,OrderCashReceiptListPresenter.class);
    }

    @Override
    public void bind(OrderCashReceiptListActivity target, MvpPresenter presenter) {
      // The cast holds because providePresenter always returns an OrderCashReceiptListPresenter.
      target.mPresenter = (OrderCashReceiptListPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(OrderCashReceiptListActivity delegated) {
      // Delegates to the activity, so the presenter is built from the receipts passed in the
      // intent.
      return delegated.provideOrderCashReceiptListPresenter();
    }
  }
}
