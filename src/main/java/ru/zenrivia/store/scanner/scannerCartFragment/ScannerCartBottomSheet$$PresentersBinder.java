/*
 * Gives the MVP framework two presenter fields for ScannerCartBottomSheet: a local
 * ScannerCartFragmentPresenter for mPresenter and a global LoyaltyMainPresenter for
 * mLoyaltyMainPresenter. For each field, the framework calls providePresenter, which creates the
 * instance through the sheet's own factory method. It then calls bind, which casts the instance
 * and writes it into the sheet's field.
 */
package ru.zenrivia.store.scanner.scannerCartFragment;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;

public class ScannerCartBottomSheet$$PresentersBinder extends PresenterBinder<ScannerCartBottomSheet> {

    @Override
    public List<PresenterField<ScannerCartBottomSheet>> getPresenterFields() {
        // The list is sized for exactly the two presenter fields the sheet declares.
        List<PresenterField<ScannerCartBottomSheet>> presenters = new ArrayList<>(2);
        presenters.add(new mPresenterBinder());
        presenters.add(new mLoyaltyMainPresenterBinder());
        return presenters;
    }

    public  class mPresenterBinder extends PresenterField<ScannerCartBottomSheet> {

        public mPresenterBinder() {
            // LOCAL scope ties this presenter to this sheet instance under the tag "mPresenter".
            super("mPresenter", PresenterType.LOCAL, null, ScannerCartFragmentPresenter.class);
        }

        @Override
        public void bind(ScannerCartBottomSheet target, MvpPresenter presenter) {
            // The cast holds because providePresenter for this field returns a
            // ScannerCartFragmentPresenter.
            target.mPresenter = (ScannerCartFragmentPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ScannerCartBottomSheet delegated) {
            return delegated.providePresenter();
        }

    }

    public  class mLoyaltyMainPresenterBinder extends PresenterField<ScannerCartBottomSheet> {

        public mLoyaltyMainPresenterBinder() {
            // GLOBAL scope keeps one presenter under this tag that other views asking for the same
            // tag can share.
            super("mLoyaltyMainPresenter", PresenterType.GLOBAL, null, LoyaltyMainPresenter.class);
        }

        @Override
        public void bind(ScannerCartBottomSheet target, MvpPresenter presenter) {
            target.mLoyaltyMainPresenter = (LoyaltyMainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ScannerCartBottomSheet delegated) {
            return delegated.provideLoyaltyMainPresenter();
        }

    }

}
