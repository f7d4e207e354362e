/*
 * Connects ProductActivity to its ProductPresenter for the MVP library's PresenterBinder.
 * getPresenterFields reports a single field descriptor that names the mProductPresenter field,
 * marks it LOCAL with no tag and types it as ProductPresenter. The library creates the presenter
 * through providePresenter, which delegates to the activity's own providePresenter, and then hands
 * it to bind, which writes it into the activity's field.
 */
package ru.zenrivia.store.product;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity$$PresentersBinder extends PresenterBinder<ProductActivity> {
    @Override
    public List<PresenterField<ProductActivity>> getPresenterFields() {
        List<PresenterField<ProductActivity>> list = new ArrayList<>(1);
        list.add(new mProductPresenterBinder());
        return list;
    }

    public class mProductPresenterBinder extends PresenterField<ProductActivity> {
        public mProductPresenterBinder() {
            super(
                "mProductPresenter",
                                PresenterType.LOCAL,
                                null                ,
                ProductPresenter.class
            );
        }

        @Override
        public void bind(ProductActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter on the activity only ever builds a
            // ProductPresenter.
            target.mProductPresenter = (ProductPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProductActivity delegated) {
            return delegated.providePresenter();
        }
    }
}
