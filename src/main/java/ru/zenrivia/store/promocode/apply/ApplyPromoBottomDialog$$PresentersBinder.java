/*
 * Lets the MVP library create and attach the apply-promo dialog's presenter. Its single field
 * descriptor gets an ApplyPromoPresenter from the dialog's provideApplyPromoPresenter and stores
 * it into mPresenter.
 */
package ru.zenrivia.store.promocode.apply;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ApplyPromoBottomDialog$$PresentersBinder extends PresenterBinder<ApplyPromoBottomDialog> {
  @Override
  public List<PresenterField<ApplyPromoBottomDialog>> getPresenterFields() {
    List<PresenterField<ApplyPromoBottomDialog>> presenters = new ArrayList<>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  /**
   * Bind presenter field ApplyPromoBottomDialog.mPresenter
   * Presenter is located in ApplyPromoBottomDialog.provideApplyPromoPresenter method
   */
  public class mPresenterBinder extends PresenterField<ApplyPromoBottomDialog> {
    public mPresenterBinder() {
      // LOCAL scope with no tag ties the presenter to this dialog. The description dialog gets its
      // own instance through its own binder.
      super("mPresenter", PresenterType.LOCAL, null, ApplyPromoPresenter.class);
    }

    @Override
    public void bind(ApplyPromoBottomDialog target, MvpPresenter presenter) {
      target.mPresenter = (ApplyPromoPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ApplyPromoBottomDialog target) {
      // Delegates creation to the dialog, which builds the presenter from its repositories facade.
      return target.provideApplyPromoPresenter();
    }
  }
}
