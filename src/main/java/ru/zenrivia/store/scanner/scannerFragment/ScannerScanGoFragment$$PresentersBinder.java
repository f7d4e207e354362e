/*
 * Tells the MVP library how to fill the scanner fragment's presenter field. getPresenterFields
 * returns one descriptor. The library calls its providePresenter to have the fragment build the
 * presenter, then calls bind to write that instance into the fragment's field.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ScannerScanGoFragment$$PresentersBinder extends PresenterBinder<ScannerScanGoFragment> {
    @Override
    public List<PresenterField<ScannerScanGoFragment>> getPresenterFields() {
        List<PresenterField<ScannerScanGoFragment>> presenters = new ArrayList<>();

        presenters.add(new mScannerScanGoPresenterBinder());
        return presenters;
    }

    public class mScannerScanGoPresenterBinder extends PresenterField<ScannerScanGoFragment> {
        public mScannerScanGoPresenterBinder() {
            // The field name, LOCAL type, null tag and presenter class describe
            // mScannerScanGoPresenter, the field that bind assigns.
            super("mScannerScanGoPresenter", PresenterType.LOCAL, null, ScannerScanGoPresenter.class);
        }

        @Override
        public void bind(ScannerScanGoFragment target, MvpPresenter presenter) {
            // The cast holds because providePresenter always returns a ScannerScanGoPresenter.
            target.mScannerScanGoPresenter = (ScannerScanGoPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ScannerScanGoFragment target) {
            return target.providePresenter();
        }
    }
}
