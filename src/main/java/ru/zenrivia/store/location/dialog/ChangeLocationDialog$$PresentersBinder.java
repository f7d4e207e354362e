/*
 * Tells the MVP library which presenters ChangeLocationDialog holds and how to create and assign
 * them. getPresenterFields lists two PresenterField entries. For each one the library calls
 * providePresenter on the dialog to build the instance, then bind to store it in the dialog's
 * field. The binder reads those fields and provider methods directly, so they cannot be private.
 */
package ru.zenrivia.store.location.dialog;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.location.LocationPresenter;

public class ChangeLocationDialog$$PresentersBinder extends PresenterBinder<ChangeLocationDialog>
{

  @Override
  public List<PresenterField<ChangeLocationDialog>> getPresenterFields() {
    List<PresenterField<ChangeLocationDialog>> presenters_ = new ArrayList<>();

    PresenterField presenter;

    presenter = new mPresenterBinder();
    presenters_.add(presenter);

    presenter = new mLocationPresenterBinder();
    presenters_.add(presenter);

    return presenters_;
  }

  public class mPresenterBinder extends PresenterField<ChangeLocationDialog>
  {

    public mPresenterBinder() {
      // LOCAL ties this presenter to the dialog itself; no explicit id is passed.
      super("mPresenter", PresenterType.LOCAL, null, ChangeLocationDialogPresenter.class);
    }

      @Override
      public void bind(ChangeLocationDialog target, MvpPresenter presenter) {
          target.mPresenter = (ChangeLocationDialogPresenter)presenter;
      }

      @Override
      public MvpPresenter<?> providePresenter(ChangeLocationDialog delegated) {
          return delegated.provideChangeLocationDialogPresenter();
      }
    }

  public class mLocationPresenterBinder extends PresenterField<ChangeLocationDialog>
  {

    public mLocationPresenterBinder() {
      // GLOBAL makes the library keep this presenter outside the dialog's own lifetime, unlike the
      // LOCAL one above.
      super("mLocationPresenter", PresenterType.GLOBAL, null, LocationPresenter.class);
    }

      @Override
      public void bind(ChangeLocationDialog target, MvpPresenter presenter) {
          target.mLocationPresenter = (LocationPresenter)presenter;
      }

      @Override
      public MvpPresenter<?> providePresenter(ChangeLocationDialog delegated) {
          return delegated.provideLocationPresenter();
      }
    }
}
