/*
 * Describes to the presenter library the four presenter fields of the store fragment base. Each
 * nested descriptor names one field and marks it GLOBAL with no tag. It gets a new presenter from
 * the matching provide method on the fragment and assigns it back into that field with a cast.
 * getPresenterFields collects one descriptor per field. A presenter field added to the fragment
 * needs its own descriptor here and an entry in that list.
 */
package ru.zenrivia.store.navigation;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.auth.AuthPresenter;
import ru.zenrivia.store.cart.ShoppingCartPresenter;
import ru.zenrivia.store.favorites.FavoritesPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;

/**
 * PresenterBinder
 * Генерируется библиотекой, используется для своевременной инициализации презентеров,
 * созданных с помощью аннотации @InjectPresenter.
 */
public class BaseStoreFragment$$PresentersBinder extends PresenterBinder<BaseStoreFragment> {

    public class mShoppingCartPresenterBinder extends PresenterField<BaseStoreFragment> {
        public mShoppingCartPresenterBinder() {
            // The name string must match the field as it is declared, and the class must be the
            // type that bind casts to.
            super("mShoppingCartPresenter", PresenterType.GLOBAL, null, ShoppingCartPresenter.class);
        }

        @Override
        public void bind(BaseStoreFragment target, MvpPresenter presenter) {
            // The cast holds only if the presenter passed in is the ShoppingCartPresenter class
            // given in the constructor.
            target.mShoppingCartPresenter = (ShoppingCartPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreFragment delegated) {
            // Creation is left to the fragment, so the presenter receives that fragment's
            // repositories facade.
            return delegated.provideShoppingCartPresenter();
        }
    }

    public class mAuthPresenterBinder extends PresenterField<BaseStoreFragment> {
        public mAuthPresenterBinder() {
            super("mAuthPresenter", PresenterType.GLOBAL, null, AuthPresenter.class);
        }

        @Override
        public void bind(BaseStoreFragment target, MvpPresenter presenter) {
            // Same pattern as the cart descriptor, for the authentication presenter that onResume
            // calls.
            target.mAuthPresenter = (AuthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreFragment delegated) {
            return delegated.provideAuthPresenter();
        }
    }

    public class mFavoritesPresenterBinder extends PresenterField<BaseStoreFragment> {
        public mFavoritesPresenterBinder() {
            super("mFavoritesPresenter", PresenterType.GLOBAL, null, FavoritesPresenter.class);
        }

        @Override
        public void bind(BaseStoreFragment target, MvpPresenter presenter) {
            // Same pattern, for the favorites presenter field.
            target.mFavoritesPresenter = (FavoritesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreFragment delegated) {
            return delegated.provideFavoritesPresenter();
        }
    }


    public class mLoyaltyMainPresenterBinder extends PresenterField<BaseStoreFragment> {
        public mLoyaltyMainPresenterBinder() {
            super("mLoyaltyMainPresenter", PresenterType.GLOBAL, null, LoyaltyMainPresenter.class);
        }

        @Override
        public void bind(BaseStoreFragment target, MvpPresenter presenter) {
            // Same pattern, for the loyalty presenter field.
            target.mLoyaltyMainPresenter = (LoyaltyMainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreFragment delegated) {
            return delegated.provideLoyaltyMainPresenter();
        }
    }

    @Override
    public List<PresenterField<BaseStoreFragment>> getPresenterFields() {
        // Only the fields listed here are ever assigned. A field with no entry keeps its null
        // value.
        List<PresenterField<BaseStoreFragment>> result = new ArrayList<>();
        result.add(new mShoppingCartPresenterBinder());
        result.add(new mAuthPresenterBinder());
        result.add(new mFavoritesPresenterBinder());
        result.add(new mLoyaltyMainPresenterBinder());
        return result;
    }
}
