/*
 * Tells Moxy that ScannerQrStoreFragment has a single presenter field, mPresenter, of type
 * ScannerQrStorePresenter. The framework gets the presenter through providePresenter, which calls
 * the fragment's own factory method. It then stores the presenter in the field through bind.
 */
package ru.zenrivia.store.scanner.qrStore;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ScannerQrStoreFragment$$PresentersBinder extends PresenterBinder<ScannerQrStoreFragment> {
  public class mPresenterBinder extends PresenterField<ScannerQrStoreFragment> {
    public mPresenterBinder() {
      // LOCAL type with a null tag, so the presenter is kept per fragment instance rather than
      // shared under a named tag.
      super("mPresenter", PresenterType.LOCAL, null, ScannerQrStorePresenter.class);
    }

    @Override
    public void bind(ScannerQrStoreFragment target, MvpPresenter presenter) {
      target.mPresenter = (ScannerQrStorePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ScannerQrStoreFragment delegated) {
      // Delegating to the fragment lets the presenter be built with the fragment's repositories
      // facade instead of a no-argument constructor.
      return delegated.provideScannerQrStorePresenter();
    }
  }

  @Override
  public List<PresenterField<ScannerQrStoreFragment>> getPresenterFields() {
    List<PresenterField<ScannerQrStoreFragment>> presenters = new ArrayList<PresenterField<ScannerQrStoreFragment>>(1);
    presenters.add(new mPresenterBinder());
    return presenters;
  }
}
