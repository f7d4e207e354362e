/*
 * Tells the MVP library how to create and attach the presenter of the promo code description
 * dialog. getPresenterFields hands over a single field descriptor. Through it the library gets an
 * ApplyPromoPresenter from the dialog's own provideApplyPromoPresenter method and stores it with
 * bind into the dialog's mPresenter field, so that field must stay non-private.
 */
package ru.zenrivia.store.promocode;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.promocode.apply.ApplyPromoPresenter;

public class PromocodeDescriptionBottomDialog$$PresentersBinder extends PresenterBinder<PromocodeDescriptionBottomDialog> {
  @Override
  public List<PresenterField<PromocodeDescriptionBottomDialog>> getPresenterFields() {
    // A capacity of one matches the single presenter field that the dialog declares.
    List<PresenterField<PromocodeDescriptionBottomDialog>> presenters = new ArrayList<>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Bind presenter field PromocodeDescriptionBottomDialog.mPresenter
   * Presenter is located in PromocodeDescriptionBottomDialog.provideApplyPromoPresenter method
   */
  public class mPresenterBinder extends PresenterField<PromocodeDescriptionBottomDialog> {
    public mPresenterBinder() {
      // The arguments give the field name, LOCAL scope, no explicit tag and the presenter class.
      // LOCAL ties the presenter to this dialog instead of sharing it globally.
      super("mPresenter", PresenterType.LOCAL, null, ApplyPromoPresenter.class);
    }

    @Override
    public void bind(PromocodeDescriptionBottomDialog target, MvpPresenter presenter) {
      // The cast relies on the presenter class declared in the constructor above.
      target.mPresenter = (ApplyPromoPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(PromocodeDescriptionBottomDialog target) {
      // Each call builds a new presenter, so the library decides whether an existing one is
      // reused.
      return target.provideApplyPromoPresenter();
    }
  }
}
