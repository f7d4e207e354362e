/*
 * Each call to getViewState returns a new ScannerPaymentMvpView$$State, so view commands pass
 * through that object.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ScannerPaymentPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ScannerPaymentMvpView$$State();
    }
}
