/*
 * Tells Moxy how to create and inject the fragment's only presenter field. getPresenterFields
 * returns one PresenterField that describes mScannerSearchPresenter as a LOCAL presenter with a
 * null tag. Moxy gets the instance from providePresenter, which defers to the fragment's own
 * factory, and then passes it to bind, which stores it in the field.
 */
package ru.zenrivia.store.scanner.scannerSearch;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ScannerSearchStoreFragment$$PresentersBinder extends PresenterBinder<ScannerSearchStoreFragment> {
    public ScannerSearchStoreFragment$$PresentersBinder() {
    }

    public List<PresenterField<ScannerSearchStoreFragment>> getPresenterFields() {
        List<PresenterField<ScannerSearchStoreFragment>> presenters = new ArrayList<>(1);
        presenters.add(new ScannerSearchStoreFragment$$PresentersBinder.mScannerSearchPresenterBinder());
        return presenters;
    }

    public class mScannerSearchPresenterBinder extends PresenterField<ScannerSearchStoreFragment> {
        public mScannerSearchPresenterBinder() {
            super("mScannerSearchPresenter", PresenterType.LOCAL, (String)null, ScannerSearchPresenter.class);
        }

        public void bind(ScannerSearchStoreFragment target, MvpPresenter presenter) {
            target.mScannerSearchPresenter = (ScannerSearchPresenter)presenter;
        }

        /**
         * Delegating here builds the presenter with the fragment's repositories facade instead of
         * a no-argument constructor.
         */
        public MvpPresenter<?> providePresenter(ScannerSearchStoreFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
