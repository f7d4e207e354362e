/*
 * Supplies the three product tabs (description, composition and reviews) to a view pager. It
 * creates each fragment on demand and resolves each tab title from string resources.
 */
package ru.zenrivia.store.product.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ru.zenrivia.store.R;

public class ProductPagerAdapter extends FragmentPagerAdapter {

    /**
     * Title resources in tab order. Its length is the page count, so it must stay aligned with the
     * cases in getItem.
     */
    private static final int[] tabTitles;

    static {
        tabTitles = new int[]{R.string.product_pager_description, R.string.product_pager_composition, R.string.product_pager_reviews};
    }

    private Context mContext;

    public ProductPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProductDescriptionFragment();
            case 1:
                return new ProductCompositionFragment();
            case 2:
                return new ProductReviewsFragment();
            // Any other position falls back to a new description fragment.
            default:
                return new ProductDescriptionFragment();
        }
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
