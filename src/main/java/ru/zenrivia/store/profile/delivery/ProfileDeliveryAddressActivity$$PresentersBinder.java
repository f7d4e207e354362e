/*
 * Wires the activity's presenter field to the MVP library: it hands the library one field
 * descriptor, and that descriptor creates the presenter through the activity's provider method and
 * writes it back into the activity's field.
 */
package ru.zenrivia.store.profile.delivery;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

/**
 * The library calls getPresenterFields to learn which presenters to create for the activity; the
 * list has a single entry because the activity declares one injected presenter.
 */
public class ProfileDeliveryAddressActivity$$PresentersBinder extends PresenterBinder<ProfileDeliveryAddressActivity> {
    @Override
    public List<PresenterField<ProfileDeliveryAddressActivity>> getPresenterFields() {
        List<PresenterField<ProfileDeliveryAddressActivity>> list = new ArrayList<>();
        list.add(new mPresenterBinder());
        return list;
    }

    public class mPresenterBinder extends PresenterField<ProfileDeliveryAddressActivity> {
        public mPresenterBinder() {
            // LOCAL with a null tag scopes the presenter to this activity instance rather than
            // sharing it under a tag.
            super("mPresenter", PresenterType.LOCAL, null, ProfileDeliveryAddressPresenter.class);
        }

        @Override
        public void bind(ProfileDeliveryAddressActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter always returns a
            // ProfileDeliveryAddressPresenter.
            target.mPresenter = (ProfileDeliveryAddressPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileDeliveryAddressActivity delegated) {
            // Delegates creation to the activity so the presenter can receive the activity's
            // repositories facade.
            return delegated.provideProfileDeliveryAddressPresenter();
        }
    }

}
