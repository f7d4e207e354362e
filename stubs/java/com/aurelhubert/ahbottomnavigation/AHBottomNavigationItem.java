/*
 * Stand-in for AHBottomNavigation's AHBottomNavigationItem (the served 2.2.0 needs the old support
 * library, which can't run beside AndroidX here): one tab, its title and icon.
 */
package com.aurelhubert.ahbottomnavigation;

import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {
    private final CharSequence mTitle;
    private final Drawable mDrawable;

    public AHBottomNavigationItem(CharSequence title, Drawable drawable) {
        mTitle = title;
        mDrawable = drawable;
    }

    CharSequence getTitle() {
        return mTitle;
    }

    Drawable getDrawable() {
        return mDrawable;
    }
}
