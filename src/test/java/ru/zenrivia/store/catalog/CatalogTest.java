/*
 * Checks the catalog screen under Robolectric. One test drives the activity through its
 * controller: two tabs, a pager that ignores swipes, a favourites request delivered as a new
 * intent that selects tab 1, and the title field opening search. The other test launches the
 * screen and follows a banner and a category to their screens. Started screens are only recorded,
 * so follow opens each one before its content is awaited.
 */
package ru.zenrivia.store.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.search.SearchActivity;

public class CatalogTest extends AppTestBase {


    /**
     * Two tabs that don't page by swipe; a new request for favourites selects that tab; the title
     * field opens the search.
     */
    @Test
    public void catalogHasTwoTabsAndOpensTheAskedOne() {
        // The controller is kept so the favourites request can reach this same running instance
        // through pause, newIntent and resume.
        ActivityController<CatalogActivity> controller = build(CatalogActivity.class).setup();
        CatalogActivity catalog = controller.get();
        TabLayout tabs = catalog.findViewById(R.id.catalog_tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Категории", tabs.getTabAt(0).getText().toString());
        assertEquals("Избранное", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        // swiping does not page
        ViewPager pager = catalog.findViewById(R.id.catalog_pager);
        // A false return for a down event means the pager does not take the gesture.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        // the home screen's favourites tile asks the running catalog for tab 1
        CatalogActivity.startFavorites(catalog);
        Intent favorites = shadowOf(catalog).getNextStartedActivity();
        controller.pause().newIntent(favorites).resume();
        // The main looper is idled so the tab selection posted by the new intent runs before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());

        tap(catalog.findViewById(R.id.title_search_view));
        follow(catalog, SearchActivity.class);
    }

    /** The categories and the catalog banners; a banner opens its product, a category its screen. */
    @Test
    public void categoriesAndBannersLeadToTheirScreens() {
        CatalogActivity catalog = launch(CatalogActivity.class);
        RecyclerView categories = catalog.findViewById(R.id.catalog_recycler);
        RecyclerView banners = catalog.findViewById(R.id.catalog_banners_recycler);
        // Child counts are bound views, so the wait covers both loading and layout.
        waitUntil("categories and banners", () -> categories.getChildCount() == 4 && banners.getChildCount() > 0);
        assertTrue(shows(catalog, "Овощи и фрукты"));
        // The adapter count gives all banners, whether or not each one is laid out.
        assertEquals(3, banners.getAdapter().getItemCount());

        // the first banner leads to product 1001
        tap(banners.getChildAt(0));
        ProductActivity product = follow(catalog, ProductActivity.class);
        waitUntil("product of the banner", () -> shows(product, "Молоко Простоквашино"));

        tap(categories.getChildAt(1));
        CategoryActivity category = follow(catalog, CategoryActivity.class);
        waitUntil("category title", () -> shows(category, "Овощи и фрукты"));
    }
}
