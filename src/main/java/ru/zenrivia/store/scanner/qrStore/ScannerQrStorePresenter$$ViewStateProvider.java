/*
 * Gives Moxy a new ScannerQrStoreMvpView$$State for each ScannerQrStorePresenter, so that view
 * calls are queued and replayed through that class.
 */
package ru.zenrivia.store.scanner.qrStore;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ScannerQrStorePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new ScannerQrStoreMvpView$$State();
  }
}
