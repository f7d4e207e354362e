/*
 * Binds the views of the base store activity layout into its fields and clears them again. The
 * one-argument constructor searches the window's decor view, so the activity's content must
 * already be set when it runs. Only the toolbar is required. Every other view is looked up as
 * optional and stays null when a layout lacks it, so activities with simpler layouts still bind.
 */
package ru.zenrivia.store.navigation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class BaseStoreActivity_ViewBinding implements Unbinder {
    private BaseStoreActivity target;

    public BaseStoreActivity_ViewBinding(BaseStoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseStoreActivity_ViewBinding(BaseStoreActivity target, View source) {
        this.target = target;

        // Binding fails at once with an exception if the layout has no toolbar view of type
        // Toolbar.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // An optional lookup leaves the field null rather than failing, so code using these fields
        // has to allow for null.
        target.mTitleTextView = Utils.findOptionalViewAsType(source, R.id.title_text_view, "field 'mTitleTextView'", TextView.class);
        target.mTitleLogo = Utils.findOptionalViewAsType(source, R.id.title_logo, "field 'mTitleLogo'", ImageView.class);
        target.mSearchRoot = Utils.findOptionalViewAsType(source, R.id.title_search_root, "field 'mSearchRoot'", ViewGroup.class);
        target.mTitleSearch = Utils.findOptionalViewAsType(source, R.id.title_search_view, "field 'mTitleSearch'", AutoCompleteTextView.class);
        target.mContentLayout = Utils.findOptionalViewAsType(source, R.id.content_layout, "field 'mContentLayout'", FrameLayout.class);
        target.mSearchClean = Utils.findOptionalViewAsType(source, R.id.title_search_clean, "field 'mSearchClean'", ImageButton.class);
        target.mTitleCity = Utils.findOptionalViewAsType(source, R.id.title_city, "field 'mTitleCity'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseStoreActivity target = this.target;
        // A second unbind call fails here. The target reference is dropped before the fields are
        // nulled, so one binding cannot clear a target twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTitleTextView = null;
        target.mTitleLogo = null;
        target.mSearchRoot = null;
        target.mTitleSearch = null;
        target.mContentLayout = null;
        target.mSearchClean = null;
        target.mTitleCity = null;
    }
}
