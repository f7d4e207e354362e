/*
 * Supplies Moxy with CategoriesFragment's single presenter field. getPresenterFields returns one
 * entry that names the presenter by the tag "CategoriesPresenter" as a global presenter. It asks
 * the fragment to create that presenter through providePresenter and writes the resolved instance
 * back into mPresenter.
 */
package ru.zenrivia.store.catalog.categories;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment$$PresentersBinder extends PresenterBinder<CategoriesFragment> {
    @NonNull
    @Override
    public List<PresenterField<CategoriesFragment>> getPresenterFields() {
        List<PresenterField<CategoriesFragment>> presenters = new ArrayList<>();

        mPresenterBinder presenterBinder = new mPresenterBinder();
        presenters.add(presenterBinder);

        return presenters;
    }

    // mPresenter
    public class mPresenterBinder extends PresenterField<CategoriesFragment> {
        public mPresenterBinder() {
            super("CategoriesPresenter", PresenterType.GLOBAL, null, CategoriesPresenter.class);
        }

        @Override
        public void bind(@NonNull CategoriesFragment target, @NonNull MvpPresenter presenter) {
            // The cast holds because the field is declared with CategoriesPresenter.class, and the
            // fragment's factory returns that type.
            target.mPresenter = (CategoriesPresenter) presenter;
        }

        @NonNull
        @Override
        public MvpPresenter<?> providePresenter(@NonNull CategoriesFragment delegated) {
            return delegated.providePresenter();
        }
    }
}
