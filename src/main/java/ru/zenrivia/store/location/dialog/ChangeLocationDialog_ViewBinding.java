/*
 * Connects a ChangeLocationDialog to its layout. The constructor looks up each required view by
 * resource id and stores it, or a list of views, in the dialog's fields. It also routes five
 * clickable views to the dialog's onViewClicked. unbind reverses this once, clearing the fields
 * and click listeners so the dialog no longer holds the views.
 */
package ru.zenrivia.store.location.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

/**
 * Привязка вью для диалога смены местоположения.
 *
 * @see ChangeLocationDialogPresenter
 * @see ChangeLocationDialogView
 */
public class ChangeLocationDialog_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value marks the binding as released.
     */
    private ChangeLocationDialog target;

    /**
     * The five clickable views are kept here only so unbind can remove their listeners.
     */
    private View view7f0901ae;
    private View view7f0901ab;
    private View view7f0901b4;
    private View view7f0901b1;
    private View view7f0901b0;

    public ChangeLocationDialog_ViewBinding(final ChangeLocationDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent or has another type, so layout changes must keep these ids and classes.
        target.mCitiesRecycler = Utils.findRequiredViewAsType(source, R.id.change_location_dlg_cities, "field 'mCitiesRecycler'", RecyclerView.class);
        target.mCurrentCity = Utils.findRequiredViewAsType(source, R.id.change_location_dlg_current_city, "field 'mCurrentCity'", TextView.class);
        // The quoted text names both the field and the click method; it is used only in the error
        // message for a missing view.
        view7f0901ae = Utils.findRequiredView(source, R.id.change_location_dlg_manually, "field 'mManually' and method 'onViewClicked'");
        target.mManually = Utils.castView(view7f0901ae, R.id.change_location_dlg_manually, "field 'mManually'", Button.class);
        // All five listeners call the same onViewClicked with the clicked view, so the dialog
        // tells them apart by view id. DebouncingOnClickListener drops rapid repeated clicks.
        view7f0901ae.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.change_location_dlg_progressBar, "field 'mProgressBar'", ProgressBar.class);
        view7f0901ab = Utils.findRequiredView(source, R.id.change_location_dlg_continue, "field 'mContinue' and method 'onViewClicked'");
        target.mContinue = Utils.castView(view7f0901ab, R.id.change_location_dlg_continue, "field 'mContinue'", Button.class);
        view7f0901ab.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mFirstMessage = Utils.findRequiredViewAsType(source, R.id.change_location_dlg_message, "field 'mFirstMessage'", TextView.class);
        // The city-change title is bound here only for clicks and is looked up again below for the
        // mCityChange list.
        view7f0901b4 = Utils.findRequiredView(source, R.id.change_location_dlg_title_city_change, "method 'onViewClicked'");
        view7f0901b4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f0901b1 = Utils.findRequiredView(source, R.id.change_location_dlg_positive, "method 'onViewClicked'");
        view7f0901b1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view7f0901b0 = Utils.findRequiredView(source, R.id.change_location_dlg_negative, "method 'onViewClicked'");
        view7f0901b0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // listFilteringNull builds each list from the found views in argument order and leaves out
        // nulls. A view can be both a click target and a list member: the positive and negative
        // buttons are also in mFirstViews.
        target.mCityChange = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.change_location_dlg_title_city_change, "field 'mCityChange'"),
                Utils.findRequiredView(source, R.id.change_location_dlg_title_city_change_image, "field 'mCityChange'"));
        target.mFirstViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.change_location_dlg_negative, "field 'mFirstViews'"),
                Utils.findRequiredView(source, R.id.change_location_dlg_positive, "field 'mFirstViews'"),
                Utils.findRequiredView(source, R.id.change_location_dlg_message, "field 'mFirstViews'"));
        target.mInfoViews = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.change_location_dlg_title_city, "field 'mInfoViews'"),
                Utils.findRequiredView(source, R.id.change_location_dlg_current_city, "field 'mInfoViews'"));
    }

    @Override
    public void unbind() {
        ChangeLocationDialog target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCitiesRecycler = null;
        target.mCurrentCity = null;
        target.mManually = null;
        target.mProgressBar = null;
        target.mContinue = null;
        target.mFirstMessage = null;
        target.mCityChange = null;
        target.mFirstViews = null;
        target.mInfoViews = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the dialog.
        view7f0901ae.setOnClickListener(null);
        view7f0901ae = null;
        view7f0901ab.setOnClickListener(null);
        view7f0901ab = null;
        view7f0901b4.setOnClickListener(null);
        view7f0901b4 = null;
        view7f0901b1.setOnClickListener(null);
        view7f0901b1 = null;
        view7f0901b0.setOnClickListener(null);
        view7f0901b0 = null;
    }
}
