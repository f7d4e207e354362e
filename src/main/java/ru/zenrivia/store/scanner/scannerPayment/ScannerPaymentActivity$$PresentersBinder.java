/*
 * Tells the Moxy library how to fill ScannerPaymentActivity's presenter field. getPresenterFields
 * returns a single descriptor. The library calls its providePresenter to get an instance from the
 * activity, then hands that instance to bind, which stores it in mPresenter.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ScannerPaymentActivity$$PresentersBinder extends PresenterBinder<ScannerPaymentActivity> {

    @Override
    public List<PresenterField<ScannerPaymentActivity>> getPresenterFields() {
        List<PresenterField<ScannerPaymentActivity>> presenters = new ArrayList<>();

        presenters.add(new mPresenterBinder());

        return presenters;
    }

    /**
     * Binder for presenter field mPresenter in class ScannerPaymentActivity
     */
    public class mPresenterBinder extends PresenterField<ScannerPaymentActivity> {

        public mPresenterBinder() {
            // The name string must match the activity's mPresenter field. The class argument is
            // the presenter type that bind later receives.
            super("mPresenter", PresenterType.LOCAL, null, ScannerPaymentPresenter.class);
        }

        @Override
        public void bind(ScannerPaymentActivity target, MvpPresenter presenter) {
            // The cast relies on the presenter being one built by providePresenter, which only
            // creates ScannerPaymentPresenter.
            target.mPresenter = (ScannerPaymentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ScannerPaymentActivity delegated) {
            // Delegates to the activity's @ProvidePresenter method, so the activity decides how a
            // new presenter is built.
            return delegated.providePresenter();
        }
    }

}
