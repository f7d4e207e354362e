/*
 * Tells the MVP library which presenters BaseStoreActivity holds and how to create and attach each
 * one. getPresenterFields returns a new list with one descriptor per presenter field of the
 * activity, six in all. Each descriptor passes the field name as tag, the GLOBAL type and the
 * presenter class to the library. Its providePresenter asks the activity's matching provide method
 * for a new instance, and bind writes the instance the library hands back into the activity's
 * public field with a cast. The library decides when providePresenter is called and when bind is
 * called, so the activity's fields stay null until bind has run.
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
import ru.zenrivia.store.location.LocationPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;

import shop.tornado.base.notifications.PushPresenter;

public class BaseStoreActivity$$PresentersBinder extends PresenterBinder<BaseStoreActivity> {
    @Override
    public List<PresenterField<BaseStoreActivity>> getPresenterFields() {
        // A fresh list per call; it holds exactly one entry for each presenter-annotated field of
        // the activity, in the order they are added here.
        ArrayList<PresenterField<BaseStoreActivity>> list = new ArrayList<>();
        list.add(new mShoppingCartPresenterBinder());
        list.add(new mAuthPresenterBinder());
        list.add(new mFavoritesPresenterBinder());
        list.add(new mPushPresenterBinder());
        list.add(new mLocationPresenterBinder());
        list.add(new mLoyaltyMainPresenterBinder());
        return list;
    }

    /**
     * Descriptor for the cart presenter; every nested descriptor below follows the same pattern,
     * differing only in field, class and provide method.
     */
    public class mShoppingCartPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mShoppingCartPresenterBinder() {
            // The field name is the tag, the presenter type is GLOBAL, no presenter id is given
            // (null), and the class identifies which presenter kind the library manages.
            super("mShoppingCartPresenter", PresenterType.GLOBAL, null, ShoppingCartPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            // Direct field write, which is why the activity's presenter fields are public; the
            // cast fails if the library hands over a presenter of another class.
            target.mShoppingCartPresenter = (ShoppingCartPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            // Delegates creation to the activity so the presenter is built from the activity's
            // repositories facade.
            return target.provideShoppingCartPresenter();
        }
    }

    public class mAuthPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mAuthPresenterBinder() {
            super("mAuthPresenter", PresenterType.GLOBAL, null, AuthPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            target.mAuthPresenter = (AuthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            return target.provideAuthPresenter();
        }
    }

    public class mFavoritesPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mFavoritesPresenterBinder() {
            // Tag and class must match the field name and declared type of mFavoritesPresenter for
            // the cast in bind to hold.
            super("mFavoritesPresenter", PresenterType.GLOBAL, null, FavoritesPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            target.mFavoritesPresenter = (FavoritesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            return target.provideFavoritesPresenter();
        }
    }

    public class mPushPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mPushPresenterBinder() {
            // Same tag-equals-field-name convention; here the field is mPushPresenter.
            super("mPushPresenter", PresenterType.GLOBAL, null, PushPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            target.mPushPresenter = (PushPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            // The provide method for this field is named provideNotificationPresenter, not after
            // the field; renaming either one means updating this call.
            return target.provideNotificationPresenter();
        }
    }

    public class mLocationPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mLocationPresenterBinder() {
            // Tag mLocationPresenter with class LocationPresenter; the only descriptor whose
            // provide method builds its presenter without the facade.
            super("mLocationPresenter", PresenterType.GLOBAL, null, LocationPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            target.mLocationPresenter = (LocationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            // provideLocationPresenter constructs LocationPresenter with no arguments.
            return target.provideLocationPresenter();
        }
    }

    public class mLoyaltyMainPresenterBinder extends PresenterField<BaseStoreActivity> {
        public mLoyaltyMainPresenterBinder() {
            super("mLoyaltyMainPresenter", PresenterType.GLOBAL, null, LoyaltyMainPresenter.class);
        }

        @Override
        public void bind(BaseStoreActivity target, MvpPresenter presenter) {
            // Last field filled; after all six binds the activity's presenter fields are non-null.
            target.mLoyaltyMainPresenter = (LoyaltyMainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(BaseStoreActivity target) {
            // Like the others, returns a new presenter each time the library asks.
            return target.provideLoyaltyMainPresenter();
        }
    }
}
