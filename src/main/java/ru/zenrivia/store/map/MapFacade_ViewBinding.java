/*
 * Connects MapFacade to its layout: it looks up the current-location, zoom-in and zoom-out views
 * in the given root view and routes their clicks, through a debouncing listener, to
 * MapFacade.onFabClick. A view missing from the layout is skipped and receives no listener. unbind
 * removes the listeners and clears the bound field, and a second unbind throws.
 */
package ru.zenrivia.store.map;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import ru.zenrivia.store.R;

public class MapFacade_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MapFacade target;

    private View mCurrentLocationView;
    private View mZoomInView;
    private View mZoomOutView;

    public MapFacade_ViewBinding(final MapFacade target, View source) {
        this.target = target;

        View view;
        // Stored in the target so MapFacade can hide or show the button.
        target.mCurrentLocation = source.findViewById(R.id.map_current_location);
        if (target.mCurrentLocation != null) {
            view = target.mCurrentLocation;
            mCurrentLocationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFabClick(p0);
                }
            });
        }
        // The zoom buttons are only given listeners and are not stored in MapFacade.
        view = source.findViewById(R.id.map_zoom_in);
        if (view != null) {
            mZoomInView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFabClick(p0);
                }
            });
        }
        view = source.findViewById(R.id.map_zoom_out);
        if (view != null) {
            mZoomOutView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onFabClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        MapFacade target = this.target;
        // A second call finds target already null and fails rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the target's field so MapFacade stops referring to the view once unbound.
        target.mCurrentLocation = null;

        if (mCurrentLocationView != null) {
            mCurrentLocationView.setOnClickListener(null);
            mCurrentLocationView = null;
        }
        if (mZoomInView != null) {
            mZoomInView.setOnClickListener(null);
            mZoomInView = null;
        }
        if (mZoomOutView != null) {
            mZoomOutView.setOnClickListener(null);
            mZoomOutView = null;
        }
    }
}
