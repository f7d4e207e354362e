/*
 * Connects SearchResultActivity's single presenter field to the MVP library. getPresenterFields
 * returns a one-element list holding an mPresenterBinder. That binder describes the field
 * "mPresenter" as LOCAL, asks the activity to build the presenter, and writes the result back into
 * the activity.
 */
package ru.zenrivia.store.search.result;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity$$PresentersBinder extends PresenterBinder<ru.zenrivia.store.search.result.SearchResultActivity> {

    public class mPresenterBinder extends PresenterField<ru.zenrivia.store.search.result.SearchResultActivity> {
        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, SearchResultMvpPresenter.class);
        }

        /**
         * The cast assumes the library passes the presenter this field produced, which is a
         * SearchResultMvpPresenter.
         */
        @Override
        public void bind(ru.zenrivia.store.search.result.SearchResultActivity target, MvpPresenter presenter) {
            target.mPresenter = (SearchResultMvpPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ru.zenrivia.store.search.result.SearchResultActivity delegated) {
            return delegated.provideSearchResultMvpPresenter();
        }
    }

    @Override
    public List<PresenterField<ru.zenrivia.store.search.result.SearchResultActivity>> getPresenterFields() {
        ArrayList<PresenterField<ru.zenrivia.store.search.result.SearchResultActivity>> presenters = new ArrayList<>(1);
        presenters.add(new mPresenterBinder());
        return presenters;
    }


}
