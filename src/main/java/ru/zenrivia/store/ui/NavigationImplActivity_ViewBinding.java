/*
 * Binds NavigationImplActivity's title view on top of the base class bindings, and clears it again
 * in unbind.
 */
package ru.zenrivia.store.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity_ViewBinding;

public class NavigationImplActivity_ViewBinding extends BottomNavigationActivity_ViewBinding {

    private NavigationImplActivity target;

    public NavigationImplActivity_ViewBinding(NavigationImplActivity target) {
        // Searches for views from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public NavigationImplActivity_ViewBinding(NavigationImplActivity target, View source) {
        super(target, source);

        this.target = target;

        // ButterKnife throws if the id is missing from the layout or is not a TextView.
        target.mImplNavigationTitle = Utils.findRequiredViewAsType(source, R.id.impl_navigation_title, "field 'mImplNavigationTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigationImplActivity target = this.target;
        // A second unbind call fails here instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The subclass field is cleared before the base class clears its own.
        target.mImplNavigationTitle = null;

        super.unbind();
    }
}
