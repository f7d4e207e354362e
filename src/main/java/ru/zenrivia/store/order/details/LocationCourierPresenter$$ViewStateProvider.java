/*
 * Supplies the presenter's view state: each getViewState call creates a new
 * LocationCourierMvpView$$State that queues commands for its views.
 */
package ru.zenrivia.store.order.details;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class LocationCourierPresenter$$ViewStateProvider extends ViewStateProvider {

	@Override
	public MvpViewState<? extends MvpView> getViewState() {
		return new LocationCourierMvpView$$State();
	}
}
