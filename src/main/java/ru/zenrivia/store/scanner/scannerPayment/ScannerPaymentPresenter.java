/*
 * Presenter with no logic of its own; @InjectViewState gives it ScannerPaymentMvpView$$State as
 * its view state.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;

@InjectViewState
public class ScannerPaymentPresenter extends MvpPresenter<ScannerPaymentMvpView> {

}
