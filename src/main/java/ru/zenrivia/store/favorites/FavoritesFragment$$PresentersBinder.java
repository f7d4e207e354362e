/*
 * Tells Moxy how to supply and inject the cart template presenter that FavoritesFragment holds.
 * getPresenterFields returns one field descriptor. Moxy asks it for a presenter through
 * providePresenter, which delegates to the fragment's provideCartTemplatePresenter, and then
 * passes the instance to bind, which writes it into the fragment's public field.
 */
package ru.zenrivia.store.favorites;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.favorites.template.CartTemplatePresenter;

public class FavoritesFragment$$PresentersBinder extends PresenterBinder<FavoritesFragment> {

    @Override
    public List<PresenterField<FavoritesFragment>> getPresenterFields() {
        List<PresenterField<FavoritesFragment>> presenters = new ArrayList<>(1);
        presenters.add(new mCartTemplatePresenterBinder());
        return presenters;
    }

    /**
     * Registers the presenter as GLOBAL under the tag mCartTemplatePresenter with no explicit
     * presenter id, so Moxy looks the instance up in its global store rather than per view.
     */
    public class mCartTemplatePresenterBinder extends PresenterField<FavoritesFragment> {
        public mCartTemplatePresenterBinder() {
            super(
                    "mCartTemplatePresenter",
                    PresenterType.GLOBAL,
                    null,
                    CartTemplatePresenter.class
            );
        }

        @Override
        public void bind(FavoritesFragment target, MvpPresenter presenter) {
            target.mCartTemplatePresenter = (CartTemplatePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FavoritesFragment target) {
            return target.provideCartTemplatePresenter();
        }
    }
}
