/*
 * Tells the MVP library which presenter field the cart template fragment has and how to fill it.
 * getPresenterFields returns a single binder for mCartTemplatePresenter with the GLOBAL type. The
 * library gets a presenter through providePresenter, which calls the fragment's
 * provideCartTemplatePresenter, and then hands it to bind, which stores it in the field.
 */
package ru.zenrivia.store.favorites.template;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CartTemplateFragment$$PresentersBinder extends PresenterBinder<CartTemplateFragment> {
    @Override
    public List<PresenterField<CartTemplateFragment>> getPresenterFields() {
        List<PresenterField<CartTemplateFragment>> presenters = new ArrayList<>();
        presenters.add(new mCartTemplatePresenterBinder());

        return presenters;
    }


    
    public class mCartTemplatePresenterBinder extends PresenterField<CartTemplateFragment> {
        public mCartTemplatePresenterBinder() {
            super("mCartTemplatePresenter", PresenterType.GLOBAL, null, CartTemplatePresenter.class);
        }
        
        @Override
        public void bind(CartTemplateFragment target, MvpPresenter presenter) {
            // The cast works only because providePresenter for this field returns a
            // CartTemplatePresenter.
            target.mCartTemplatePresenter = (CartTemplatePresenter) presenter;
        }
        
        @Override
        public MvpPresenter<?> providePresenter(CartTemplateFragment delegated) {
            return delegated.provideCartTemplatePresenter();
        }
    }
}
