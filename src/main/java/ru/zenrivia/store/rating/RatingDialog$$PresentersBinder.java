/*
 * Tells the MVP library which RatingDialog field holds its presenter, how to create that presenter
 * and how to assign it. getPresenterFields returns one entry, for mPresenter, registered as a
 * LOCAL presenter with no tag.
 */
package ru.zenrivia.store.rating;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class RatingDialog$$PresentersBinder extends PresenterBinder<RatingDialog> {

    @Override
    public List<PresenterField<RatingDialog>> getPresenterFields() {
        List<PresenterField<RatingDialog>> presenters = new ArrayList<>();
        presenters.add(new mPresenterBinder());
        return presenters;
    }

    public class mPresenterBinder extends PresenterField<RatingDialog> {

        public mPresenterBinder() {
            super("mPresenter", PresenterType.LOCAL, null, RatingDialogPresenter.class);
        }

        @Override
        public void bind(RatingDialog target, MvpPresenter presenter) {
            // Writes the field directly, so mPresenter in RatingDialog must stay visible within
            // this package.
            target.mPresenter = (RatingDialogPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(RatingDialog delegated) {
            // Creates a new presenter with no arguments each time the library asks for one.
            return new RatingDialogPresenter();
        }
    }

}
