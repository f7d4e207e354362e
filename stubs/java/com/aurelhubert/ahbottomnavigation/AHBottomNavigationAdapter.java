/*
 * Stand-in for AHBottomNavigation's AHBottomNavigationAdapter (the served 2.2.0 needs the old
 * support library, which can't run beside AndroidX here): reads a menu resource and gives the
 * navigation one tab per menu item, with the item's title and icon, in the menu's order.
 */
package com.aurelhubert.ahbottomnavigation;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigationAdapter {
    private final List<AHBottomNavigationItem> mItems = new ArrayList<>();

    public AHBottomNavigationAdapter(Activity activity, int menuRes) {
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.getMenuInflater().inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            mItems.add(new AHBottomNavigationItem(item.getTitle(), item.getIcon()));
        }
    }

    /**
     * Replaces the navigation's tabs with the menu's.
     */
    public void setupWithBottomNavigation(AHBottomNavigation bottomNavigation) {
        bottomNavigation.setItems(mItems);
    }
}
