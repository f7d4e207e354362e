/*
 * Tells the MVP library how to create and attach the two presenters of the category screen.
 * getPresenterFields returns one descriptor per field, and each descriptor names a tag, a scope
 * and a presenter class. The library calls providePresenter, which delegates to the activity's own
 * factory methods, and then bind, which stores the result in the activity's field.
 */
package ru.zenrivia.store.category;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.category.filter.FilterProviderPresenter;

public class CategoryActivity$$PresentersBinder extends PresenterBinder<CategoryActivity> {

  @NonNull
  @Override
  public List<PresenterField<CategoryActivity>> getPresenterFields() {
    // Both descriptors are listed, so the library creates the local category presenter and the
    // shared filter presenter.
    List<PresenterField<CategoryActivity>> presenters = new ArrayList<>(2);
    presenters.add(new mPresenterBinder());
    presenters.add(new mFilterProviderPresenterBinder());
    return presenters;
  }

  @SuppressWarnings("all")
  public class mPresenterBinder extends PresenterField<CategoryActivity> {
    public mPresenterBinder() {
      // LOCAL scope ties this presenter to this screen; the tag is the field name.
      super("mPresenter", PresenterType.LOCAL, null, CategoryPresenter.class);
    }

    @NonNull
    @Override
    public MvpPresenter<?> providePresenter(@NonNull CategoryActivity delegated) {
      return delegated.providePresenter();
    }

    @Override
    public void bind(@NonNull CategoryActivity target, @NonNull MvpPresenter presenter) {
      // The cast holds because providePresenter always returns a CategoryPresenter.
      target.mPresenter = (CategoryPresenter) presenter;
    }
  }

  @SuppressWarnings("all")
  public class mFilterProviderPresenterBinder extends PresenterField<CategoryActivity> {
    public mFilterProviderPresenterBinder() {
      // GLOBAL scope with a fixed tag lets any view using the same tag receive the same filter
      // presenter instance, which is how the filter screen and this screen share filter state.
      super("FilterProviderPresenter", PresenterType.GLOBAL, null, FilterProviderPresenter.class);
    }

    @NonNull
    @Override
    public MvpPresenter<?> providePresenter(@NonNull CategoryActivity delegated) {
      return delegated.provideFilterPresenter();
    }

    @Override
    public void bind(@NonNull CategoryActivity target, @NonNull MvpPresenter presenter) {
      target.mFilterProviderPresenter = (FilterProviderPresenter) presenter;
    }
  }
}
