package ru.zenrivia.store.scanner.scannerFragment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Класс-помощник, связывающий Presenter с ViewState и автоматически создающий и устанавливающий ViewState при необходимости.
 */
public class ScannerScanGoPresenter$$ViewStateProvider extends ViewStateProvider {

  /**
   * Создаёт ViewState для {@link ScannerScanGoPresenter}
   */
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    // Each call returns a new state object; this provider caches nothing.
    return new ScannerFragmentMvpView$$State();
  }
}
