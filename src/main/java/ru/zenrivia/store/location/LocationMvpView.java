/*
 * Declares the location callbacks a view receives, the permission result and the user location,
 * both kept only as their latest value for views that attach later.
 */
package ru.zenrivia.store.location;

import android.location.Location;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import ru.zenrivia.base.ui.BaseView;

public interface LocationMvpView extends BaseView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onLocationPermissionChanged(boolean isAllGranted);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onUserLocation(Location location);
}
