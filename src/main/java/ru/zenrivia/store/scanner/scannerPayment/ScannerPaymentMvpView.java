/*
 * Declares no methods of its own; its view calls come from BaseView.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import ru.zenrivia.base.ui.BaseView;

public interface ScannerPaymentMvpView extends BaseView {

}
