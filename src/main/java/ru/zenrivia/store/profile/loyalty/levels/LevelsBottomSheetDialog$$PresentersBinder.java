/*
 * Tells Moxy that LevelsBottomSheetDialog has exactly one presenter field, mPresenter. Its
 * LevelsDialogPresenter is created by the dialog's provideLevelsDialogPresenter and then written
 * into that package-visible field by bind.
 */
package ru.zenrivia.store.profile.loyalty.levels;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class LevelsBottomSheetDialog$$PresentersBinder extends PresenterBinder<LevelsBottomSheetDialog> {
  @Override
  public List<PresenterField<LevelsBottomSheetDialog>> getPresenterFields() {
    List<PresenterField<LevelsBottomSheetDialog>> presenters = new ArrayList<>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  public class mPresenterBinder extends PresenterField<LevelsBottomSheetDialog> {

    public mPresenterBinder() {
      // Registered as a LOCAL presenter of type LevelsDialogPresenter under the field name
      // mPresenter.
      super("mPresenter", PresenterType.LOCAL, null, LevelsDialogPresenter.class);
    }

    @Override
    public void bind(LevelsBottomSheetDialog delegated, MvpPresenter presenter) {
      delegated.mPresenter = (LevelsDialogPresenter)presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(LevelsBottomSheetDialog delegated) {
      // Delegates creation to the dialog's @ProvidePresenter method, so the presenter receives the
      // dialog's profile.
      return delegated.provideLevelsDialogPresenter();
    }
  }
}
