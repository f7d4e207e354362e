package ru.zenrivia.store.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.product.ProductActivity;

public class HomeFeedTest extends AppTestBase {

    /** The home screen with its layers loaded. */
    static MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        waitUntil("home layers", () -> layers.getAdapter() != null && layers.getAdapter().getItemCount() > 0);
        // the permission request the screen starts on its first run is not a step of these jobs
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The row of the home block at the position, scrolled into view. */
    static View block(MainActivity main, int position) {
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        layers.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = layers.findViewHolderForAdapterPosition(position);
        assertNotNull("block " + position + " is not laid out", holder);
        return holder.itemView;
    }

    /** The child list of a block, once its items are there. */
    static RecyclerView child(MainActivity main, int position) {
        RecyclerView child = block(main, position).findViewById(R.id.main_view_child);
        waitUntil("items of block " + position, () -> child.getAdapter() != null && child.getAdapter().getItemCount() > 0
                && child.getChildCount() > 0);
        return child;
    }

    /** A tap, then what it posts (ButterKnife lets a view take the next tap only after that). */

    /** The row of a list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The home screen lists the server's layers in its order, with the logo and no back arrow. */
    @Test
    public void homeShowsTheServersLayers() {
        MainActivity main = home();
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        assertEquals(8, layers.getAdapter().getItemCount());
        assertTrue(shows(main, "Скидки недели"));
        assertNull(main.getNavigationToolbar().getNavigationIcon());
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_logo).getVisibility());
        // the server's order: stories, products, categories, products, products, app menu, menu, contact us
        assertEquals("Новинки", ((TextView) block(main, 3).findViewById(R.id.main_view_label)).getText().toString());
        assertEquals(View.VISIBLE, block(main, 5).findViewById(R.id.main_view_app_menu).getVisibility());
        assertEquals(View.VISIBLE, block(main, 7).findViewById(R.id.main_view_contact_us).getVisibility());
    }

    /** The home category strip opens a category, a carousel card its product. */
    @Test
    public void categoryStripAndCarouselOpenTheirScreens() {
        MainActivity main = home();
        RecyclerView categories = child(main, 2);
        assertNotNull(findText(categories, "Молочные продукты"));
        tap(categories.getChildAt(0));
        CategoryActivity category = follow(main, CategoryActivity.class);
        waitUntil("category title", () -> shows(category, "Молочные продукты"));

        RecyclerView sale = child(main, 1);
        tap(sale.getChildAt(0));
        ProductActivity product = follow(main, ProductActivity.class);
        waitUntil("product card", () -> shows(product, "Молоко Простоквашино"));
    }
}
