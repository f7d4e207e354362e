/*
 * Exposes to the com.arellomobile.mvp binding machinery one presenter field for the auto-pay
 * dialog. getPresenterFields returns a single descriptor. Its providePresenter hands creation to
 * the dialog's provideAutoPayPresenter, and its bind writes the resulting instance into the
 * dialog's mPresenter field.
 */
package ru.zenrivia.store.cart.pager.autopay;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AutoPayBottomSheetDialog$$PresentersBinder extends PresenterBinder<AutoPayBottomSheetDialog> {
    public class mPresenterBinder extends PresenterField<AutoPayBottomSheetDialog> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, AutoPayPresenter.class);
        }

        public void bind(AutoPayBottomSheetDialog target, MvpPresenter presenter) {
            // The cast holds because providePresenter above always returns the dialog's
            // AutoPayPresenter.
            target.mPresenter = (AutoPayPresenter) presenter;
        }

        public MvpPresenter<?> providePresenter(AutoPayBottomSheetDialog delegated) {
            return delegated.provideAutoPayPresenter();
        }
    }

    public List<PresenterField<AutoPayBottomSheetDialog>> getPresenterFields() {
        List arrayList = new ArrayList();
        arrayList.add(new mPresenterBinder());
        return arrayList;
    }
}
