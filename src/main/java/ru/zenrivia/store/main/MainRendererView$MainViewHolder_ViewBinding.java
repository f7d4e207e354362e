/*
 * Binds the views of a MainRendererView.MainViewHolder from its item layout and later clears them.
 * The constructor looks up each id in source and assigns it to the holder's field; unbind sets
 * those fields back to null and can run only once per binding.
 */
package ru.zenrivia.store.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class MainRendererView$MainViewHolder_ViewBinding implements Unbinder {
    private MainRendererView.MainViewHolder target;

    public MainRendererView$MainViewHolder_ViewBinding(MainRendererView.MainViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not of the given class;
        // the quoted field name goes into that failure message.
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.main_view_label, "field 'mLabel'", TextView.class);
        target.mMore = Utils.findRequiredViewAsType(source, R.id.main_view_more, "field 'mMore'", Button.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_view_child, "field 'mRecyclerView'", RecyclerView.class);
        target.mAppMenu = Utils.findRequiredViewAsType(source, R.id.main_view_app_menu, "field 'mAppMenu'", ViewGroup.class);
        target.mContactUs = Utils.findRequiredViewAsType(source, R.id.main_view_contact_us, "field 'mContactUs'", ViewGroup.class);
        // Collects five controls into one list and drops nulls; main_view_more is both in this
        // list and in mMore.
        target.mControlls = Utils.listFilteringNull(Utils.findRequiredView(source, R.id.contact_us, "field 'mControlls'"),
                Utils.findRequiredView(source, R.id.app_menu_card, "field 'mControlls'"),
                Utils.findRequiredView(source, R.id.app_menu_in_store, "field 'mControlls'"),
                Utils.findRequiredView(source, R.id.app_menu_favorites, "field 'mControlls'"),
                Utils.findRequiredView(source, R.id.main_view_more, "field 'mControlls'"));
    }

    @Override
    public void unbind() {
        MainRendererView.MainViewHolder target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.mLabel = null;
        target.mMore = null;
        target.mRecyclerView = null;
        target.mAppMenu = null;
        target.mContactUs = null;
        target.mControlls = null;
    }
}
