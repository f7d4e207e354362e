/*
 * Defines the store's navigation sections as string resource ids, checked through IntDef, and
 * fixes the order of the tabs.
 */
package ru.zenrivia.store.navigation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import ru.zenrivia.store.R;

@IntDef({ScreenSection.CATALOG, ScreenSection.MAIN, ScreenSection.PROFILE, ScreenSection.SHOPPING_CART})
@Retention(RetentionPolicy.SOURCE)
public @interface ScreenSection {
    int CATALOG = R.string.navigation_catalog;
    int MAIN = R.string.navigation_main;
    int PROFILE = R.string.navigation_profile;
    int SHOPPING_CART = R.string.navigation_shopping_cart;

    // A section's index in this list is its tab position: MAIN 0, CATALOG 1, PROFILE 2,
    // SHOPPING_CART 3. indexOf returns -1 for any other id.
    List<Integer> SORTING_SECTIONS = Arrays.asList(
            MAIN, CATALOG, PROFILE, SHOPPING_CART
    );
}
