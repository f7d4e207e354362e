/*
 * Extends the base activity binding with the bottom tab bar and its two tab colors. The parent
 * constructor runs first and binds the shared views. unbind clears this level's field and then
 * hands off to the parent, which clears the rest and fails on a repeated call.
 */
package ru.zenrivia.store.navigation;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import ru.zenrivia.store.R;

public class BottomNavigationActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
    /**
     * Kept separate from the parent's private target, so each level can detect a repeated unbind
     * on its own.
     */
    private BottomNavigationActivity target;

    public BottomNavigationActivity_ViewBinding(BottomNavigationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BottomNavigationActivity_ViewBinding(BottomNavigationActivity target, View source) {
        super(target, source);

        this.target = target;

        // Required lookup: binding fails if the layout has no AHBottomNavigation with this id.
        target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'mBottomNavigation'", AHBottomNavigation.class);
        Context context = source.getContext();
        // Both colors are resolved once, at bind time, from the source view's context. unbind
        // leaves them untouched because they are plain ints.
        target.mBottomActiveColor = ContextCompat.getColor(context, R.color.bottom_navigation_active);
        target.mBottomInactiveColor = ContextCompat.getColor(context, R.color.bottom_navigation_inactive);
    }

    @Override
    public void unbind() {
        BottomNavigationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomNavigation = null;

        super.unbind();
    }
}
