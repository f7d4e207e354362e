/*
 * Tells the presenter library which presenters the filter screen holds, in which order to provide
 * them, and how to store each one in the activity. One descriptor is GLOBAL and looked up by a
 * fixed tag, so another screen using the same tag works with the same provider. The other
 * descriptor is LOCAL to this activity.
 */
package ru.zenrivia.store.category.filter;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterActivity$$PresentersBinder extends PresenterBinder<CategoryFilterActivity> {

  /**
   * Fields in declaration order: the shared filter provider is bound before mPresenter is
   * provided, because provideCategoryFilterPresenter reads it.
   */
  @Override
  public List<PresenterField<CategoryFilterActivity>> getPresenterFields() {
    List<PresenterField<CategoryFilterActivity>> presenters = new ArrayList<>(2);
    presenters.add(new mFilterProviderPresenterBinder());
    presenters.add(new mPresenterBinder());
    return presenters;
  }

  public class mFilterProviderPresenterBinder extends PresenterField<CategoryFilterActivity> {
    public mFilterProviderPresenterBinder() {
      // The same tag as in CategoryActivity, so both screens get one instance.
      super("FilterProviderPresenter", PresenterType.GLOBAL, null, FilterProviderPresenter.class);
    }

    @Override
    public void bind(CategoryFilterActivity target, MvpPresenter presenter) {
      // Stores the shared provider in the field that provideCategoryFilterPresenter reads.
      target.mFilterProviderPresenter = (FilterProviderPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CategoryFilterActivity delegated) {
      // Builds a new provider only when none is stored under the global tag.
      return delegated.provideFilterPresenter();
    }
  }

  public class mPresenterBinder extends PresenterField<CategoryFilterActivity> {
    public mPresenterBinder() {
      // LOCAL: each filter screen gets its own presenter, keyed by the field name.
      super("mPresenter", PresenterType.LOCAL, null, CategoryFilterPresenter.class);
    }

    @Override
    public void bind(CategoryFilterActivity target, MvpPresenter presenter) {
      target.mPresenter = (CategoryFilterPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(CategoryFilterActivity delegated) {
      // The activity builds the presenter from its intent data and a copy of the provider's
      // filters.
      return delegated.provideCategoryFilterPresenter();
    }
  }
}
