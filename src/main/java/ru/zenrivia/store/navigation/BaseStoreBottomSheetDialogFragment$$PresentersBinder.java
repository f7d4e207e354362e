/*
 * Tells the presenter library how to fill the dialog fragment's single presenter field. The nested
 * descriptor names the field, marks it GLOBAL with no tag, and asks the fragment's
 * provideAuthPresenter for a new presenter. It then writes the presenter it receives back into
 * mAuthPresenter.
 */
package ru.zenrivia.store.navigation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.auth.AuthPresenter;

/**
 * PresenterBinder
 * Генерируется библиотекой, используется для своевременной инициализации презентеров,
 * созданных с помощью аннотации @InjectPresenter.
 */
public class BaseStoreBottomSheetDialogFragment$$PresentersBinder extends PresenterBinder<BaseStoreBottomSheetDialogFragment> {

    public class mAuthPresenterBinder extends PresenterField<BaseStoreBottomSheetDialogFragment> {
        public mAuthPresenterBinder() {
            super("mAuthPresenter", PresenterType.GLOBAL, null, AuthPresenter.class);
        }

        @Override
        public void bind(BaseStoreBottomSheetDialogFragment target, MvpPresenter presenter) {
            // The cast relies on receiving a presenter of the AuthPresenter class that this
            // descriptor declares.
            target.mAuthPresenter = (AuthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreBottomSheetDialogFragment delegated) {
            // Creation is left to the fragment, so the presenter is built from that fragment's
            // repositories facade.
            return delegated.provideAuthPresenter();
        }
    }

    @Override
    public List<PresenterField<BaseStoreBottomSheetDialogFragment>> getPresenterFields() {
        List<PresenterField<BaseStoreBottomSheetDialogFragment>> result = new ArrayList<>();
        // A new list is built on each call.
        result.add(new mAuthPresenterBinder());
        return result;
    }
}
