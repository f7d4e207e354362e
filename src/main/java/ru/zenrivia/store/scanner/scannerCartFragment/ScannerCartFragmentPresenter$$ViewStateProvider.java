/*
 * Supplies the view-state object for the scanner cart presenter by returning a new
 * ScannerCartFragmentMvpView$$State on each call, so view commands go through it.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ScannerCartFragmentPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScannerCartFragmentMvpView$$State();
    }
}
