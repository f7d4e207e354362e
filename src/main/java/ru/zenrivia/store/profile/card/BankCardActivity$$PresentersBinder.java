/*
 * Tells the Moxy delegate of BankCardActivity which presenter fields the activity has and how to
 * fill them. getPresenterFields returns one descriptor, for mPresenter. When no presenter exists
 * yet, the delegate gets one from providePresenter, then passes the instance to bind, which stores
 * it on the activity.
 */
package ru.zenrivia.store.profile.card;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class BankCardActivity$$PresentersBinder extends PresenterBinder<BankCardActivity> {

    public BankCardActivity$$PresentersBinder() {
    }

    @Override
    public List<PresenterField<BankCardActivity>> getPresenterFields() {
        List<PresenterField<BankCardActivity>> presenterFields = new ArrayList<>();

        PresenterField<BankCardActivity> mPresenterBinder = new mPresenterBinder();
        presenterFields.add(mPresenterBinder);

        return presenterFields;
    }

    public class mPresenterBinder extends PresenterField<BankCardActivity> {

        public mPresenterBinder() {
            // PresenterType.LOCAL ties the presenter to this activity's own delegate rather than
            // to a shared global store, so no tag is supplied.
            super("mPresenter", PresenterType.LOCAL, null, BankCardMvpPresenter.class);
        }

        @Override
        public void bind(BankCardActivity delegated, MvpPresenter presenter) {
            delegated.mPresenter = (BankCardMvpPresenter)presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BankCardActivity delegated) {
            return delegated.provideBankCardMvpPresenter();
        }
    }
}
