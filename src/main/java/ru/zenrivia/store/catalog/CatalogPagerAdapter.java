package ru.zenrivia.store.catalog;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ru.zenrivia.store.R;
import ru.zenrivia.store.catalog.categories.CategoriesFragment;
import ru.zenrivia.store.favorites.FavoritesFragment;

/**
 * Two fixed tabs of the catalog: categories at 0 and favorites at 1, the positions CatalogActivity
 * opens. The order of tabTitles must match the positions in getItem.
 */
public class CatalogPagerAdapter extends FragmentPagerAdapter {

    private static final int[] tabTitles;

    static {
        tabTitles = new int[]{R.string.catalog_tab_categories, R.string.catalog_tab_favorites};
    }

    private final Context mContext;

    public CatalogPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 1) {
            return new FavoritesFragment();
        }
        return new CategoriesFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(tabTitles[position]);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
