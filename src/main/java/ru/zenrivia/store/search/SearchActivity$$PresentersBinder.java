/*
 * Tells the MVP library how to fill SearchActivity's presenter field: getPresenterFields returns
 * one descriptor, which names the field and marks it LOCAL. The descriptor gets a new presenter
 * from the activity's provideSearchPresenter and writes the instance back into the field, cast to
 * SearchPresenter.
 */
package ru.zenrivia.store.search;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity$$PresentersBinder extends PresenterBinder<SearchActivity> {

    public SearchActivity$$PresentersBinder() {
        super();
    }

    @Override
    public List<PresenterField<SearchActivity>> getPresenterFields() {
        List<PresenterField<SearchActivity>> list = new ArrayList<>();
        // A single entry, because SearchActivity has one injected presenter.
        list.add(new mSearchPresenterBinder());
        return list;
    }

    public class mSearchPresenterBinder extends PresenterField<SearchActivity> {
        public mSearchPresenterBinder() {
            super("mSearchPresenter", PresenterType.LOCAL, null, SearchPresenter.class);
        }

        @Override
        public void bind(SearchActivity target, MvpPresenter presenter) {
            // The cast relies on the library passing the presenter that providePresenter below
            // created.
            target.mSearchPresenter = (SearchPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SearchActivity target) {
            return target.provideSearchPresenter();
        }
    }
}
