/*
 * Supplies a new ScannerSearchMvpView$$State whenever Moxy needs the presenter's view state; it
 * keeps no state of its own.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ScannerSearchPresenter$$ViewStateProvider extends ViewStateProvider {
    public ScannerSearchPresenter$$ViewStateProvider() {
    }

    public MvpViewState<? extends MvpView> getViewState() {
        return new ScannerSearchMvpView$$State();
    }
}
