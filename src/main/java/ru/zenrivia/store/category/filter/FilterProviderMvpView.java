/*
 * View for FilterProviderPresenter; it adds nothing to BaseView.
 */
package ru.zenrivia.store.category.filter;

import ru.zenrivia.base.ui.BaseView;

public interface FilterProviderMvpView extends BaseView {

}
