package ru.zenrivia.store.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.category.filter.CategoryFilterActivity;
import ru.zenrivia.store.product.ProductActivity;

public class CategoryTest extends AppTestBase {


    /** The category screen of the catalog's category at the position, reached by a tap. */
    static CategoryActivity category(int position) {
        CatalogActivity catalog = launch(CatalogActivity.class);
        RecyclerView categories = catalog.findViewById(R.id.catalog_recycler);
        waitUntil("categories", () -> categories.getChildCount() == 4);
        tap(categories.getChildAt(position));
        return follow(catalog, CategoryActivity.class);
    }

    /** Names of the products the grid shows, in order. */
    static List<String> names(CategoryActivity category) {
        RecyclerView grid = category.findViewById(R.id.category_recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.product_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    static void waitForGrid(CategoryActivity category, int count, String first) {
        waitUntil(count + " products from " + first, () -> {
            List<String> names = names(category);
            return names.size() == count && names.get(0).startsWith(first);
        });
    }

    /** Picks an item of the popup menu on screen, as a tap on its row does. */
    static void choose(String title) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(instance))) {
            ListView list = findList(root);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), title) != null) {
                    list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * A catalog category lists its goods and subcategories; a subcategory narrows the list,
     * a second tap widens it; a card opens its product.
     */
    @Test
    public void categoryListsItsProductsAndSubcategories() {
        CategoryActivity category = category(0);
        waitUntil("title", () -> "Молочные продукты".equals(category.getTitle().toString()));
        RecyclerView subcategories = category.findViewById(R.id.category_subcategories_recycler);
        waitUntil("subcategories", () -> subcategories.getChildCount() == 3);
        waitForGrid(category, 6, "Молоко Простоквашино");

        tap(subcategories.getChildAt(1));
        waitForGrid(category, 2, "Сыр Российский");
        // a second tap on the chosen subcategory goes back to the whole category
        tap(subcategories.getChildAt(1));
        waitForGrid(category, 6, "Молоко Простоквашино");

        tap(((RecyclerView) category.findViewById(R.id.category_recycler)).getChildAt(0));
        ProductActivity product = follow(category, ProductActivity.class);
        waitUntil("product card", () -> shows(product, "Молоко Простоквашино 3,2%"));
    }

    /** A sort choice changes the label and reloads the list in that order. */
    @Test
    public void sortingReloadsTheListInTheChosenOrder() throws Exception {
        CategoryActivity category = category(0);
        waitForGrid(category, 6, "Молоко Простоквашино");
        TextView sort = category.findViewById(R.id.category_sort);
        tap(sort);
        choose("Сначала дешевле");
        assertEquals("Сначала дешевле", sort.getText().toString());
        waitForGrid(category, 6, "Йогурт");
        assertTrue(names(category).get(5).startsWith("Сыр Пармезан"));
    }

    /**
     * A brand chosen on the filter screen narrows the list; variants it rules out can't be chosen;
     * the filter button shows as set. A price too long for the bar is ignored.
     */
    @Test
    public void filtersNarrowTheListAndComeBackChecked() {
        CategoryActivity category = category(0);
        waitForGrid(category, 6, "Молоко Простоквашино");
        TextView filters = category.findViewById(R.id.category_filters);
        tap(filters);
        CategoryFilterActivity filter = follow(category, CategoryFilterActivity.class);
        waitUntil("brands", () -> findText(filter.findViewById(R.id.category_filter_variants), "Домик в деревне") != null);
        // a price past what the bar can hold is not taken, and the screen stays
        ((TextView) filter.findViewById(R.id.filter_price_from)).setText("99999999999");
        View brand = findText(filter.findViewById(R.id.category_filter_variants), "Домик в деревне");
        // a finger presses the box while it toggles
        brand.setPressed(true);
        brand.performClick();
        brand.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
        // with that brand only 2,5 % fat is left: the other fat variants can't be chosen
        waitUntil("fat variants", () -> {
            TextView fat = findText(filter.findViewById(R.id.category_filter_variants), "3,2%");
            return fat != null && !fat.isClickable();
        });
        // the chosen brand stays one checked box
        List<View> chosen = new ArrayList<>();
        filter.findViewById(R.id.category_filter_variants).findViewsWithText((ArrayList<View>) chosen, "Домик в деревне",
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, chosen.size());
        assertTrue(((android.widget.CheckBox) chosen.get(0)).isChecked());
        tap(filter.findViewById(R.id.category_filter_apply));
        assertTrue(filter.isFinishing());
        shadowOf(category).receiveResult(shadowOf(category).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitForGrid(category, 1, "Молоко Домик в деревне");
        assertTrue(filters.isSelected());
        assertFalse(shows(category, "Молоко Простоквашино"));
    }
}
