/*
 * Tells the MVP library how to create FaqActivity's presenter and where to store it.
 * getPresenterFields returns a single field descriptor. Its providePresenter defers to the
 * activity's own factory method, and its bind writes the result into mFaqPresenter.
 */
package ru.zenrivia.store.main.faq;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity$$PresentersBinder extends PresenterBinder<FaqActivity> {

    @Override
    public List<PresenterField<FaqActivity>> getPresenterFields() {
        List<PresenterField<FaqActivity>> list = new ArrayList<>();
        list.add(new mFaqPresenterBinder());
        return list;
    }

    public class mFaqPresenterBinder extends PresenterField<FaqActivity> {

        public mFaqPresenterBinder() {
            // LOCAL scopes the presenter to this activity under the tag "mFaqPresenter" rather
            // than sharing it, and the null argument gives no presenter id.
            super("mFaqPresenter", PresenterType.LOCAL, null, FaqPresenter.class);
        }

        @Override
        public void bind(FaqActivity target, MvpPresenter presenter) {
            target.mFaqPresenter = (FaqPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FaqActivity delegate) {
            return delegate.provideFaqPresenter();
        }
    }
}
