package ru.zenrivia.store.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.map.NearAddressMapActivity;
import ru.zenrivia.store.product.more.MoreElementsActivity;

import static ru.zenrivia.store.main.HomeFeedTest.block;
import static ru.zenrivia.store.main.HomeFeedTest.child;
import static ru.zenrivia.store.main.HomeFeedTest.home;
import static ru.zenrivia.store.main.HomeFeedTest.row;

public class HomeActionsTest extends AppTestBase {

    private static View tab(android.app.Activity activity, int position) {
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
        return ((ViewGroup) bar.getChildAt(0)).getChildAt(position);
    }

    /**
     * The bar marks the current section and counts the cart's goods; a guest's profile tab leads
     * to login.
     */
    @Test
    public void bottomBarAndToolbarCartLeadToTheSections() {
        MainActivity main = home();
        assertTrue(tab(main, 0).isSelected());
        // a product put into the cart from the home carousel shows on the cart tab's badge
        RecyclerView sale = child(main, 1);
        tap(sale.getChildAt(0).findViewById(R.id.product_cart));
        waitUntil("cart badge", () -> findText(tab(main, 3), "1") != null);

        tap(tab(main, 2));
        follow(main, AuthPhoneActivity.class);
        tap(tab(main, 3));
        follow(main, ShoppingCartActivity.class);
        tap(tab(main, 1));
        CatalogActivity catalog = follow(main, CatalogActivity.class);
        assertTrue(tab(catalog, 1).isSelected());
        waitUntil("catalog badge", () -> findText(tab(catalog, 3), "1") != null);
        catalog.getNavigationToolbar().getMenu().performIdentifierAction(R.id.menu_shopping_cart, 0);
        follow(catalog, ShoppingCartActivity.class);
        tap(tab(catalog, 0));
        follow(catalog, MainActivity.class);
    }

    /** "all" of a product layer lists its goods and sorts them. */
    @Test
    public void moreOpensTheWholeProductLayer() throws Exception {
        MainActivity main = home();
        tap(block(main, 1).findViewById(R.id.main_view_more));
        MoreElementsActivity more = follow(main, MoreElementsActivity.class);
        RecyclerView grid = more.findViewById(R.id.more_element_recycler);
        waitUntil("more products", () -> grid.getAdapter().getItemCount() > 0);
        assertTrue(shows(more, "Скидки недели"));
        // the layer's 7 goods on sale, sortable as the layer allows
        assertEquals(7, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_element_sort_container).getVisibility());
        tap(more.findViewById(R.id.more_element_sort));
        choose("Сначала дешевле");
        assertEquals("Сначала дешевле", ((TextView) more.findViewById(R.id.more_element_sort)).getText().toString());
        waitUntil("cheapest first", () -> ((TextView) grid.getChildAt(0).findViewById(R.id.product_name)).getText()
                .toString().startsWith("Молоко Эконива"));
    }

    /** Picks an item of the popup menu on screen, as a tap on its row does. */
    @SuppressWarnings("unchecked")
    private static void choose(String title) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        for (View root : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
            ArrayList<View> rows = new ArrayList<>();
            root.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
            for (View row : rows) {
                for (View item = row; item.getParent() instanceof View; item = (View) item.getParent()) {
                    if (item.getParent() instanceof ListView) {
                        ListView list = (ListView) item.getParent();
                        int i = list.indexOfChild(item);
                        list.performItemClick(item, i, list.getItemIdAtPosition(i));
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** The home menu opens the FAQ and the web page; without a dialer the phone item only hints. */
    @Test
    public void footerMenuOpensItsScreens() {
        MainActivity main = home();
        RecyclerView menu = child(main, 6);
        tap(row(menu, "Вопросы и ответы"));
        follow(main, FaqActivity.class);
        tap(row(menu, "Позвонить нам"));
        // no dialer on this device: a hint instead
        assertEquals(main.getString(R.string.main_intent_not_support), ShadowToast.getTextOfLatestToast());
        tap(row(menu, "Бонусная программа"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("/faq/73"));
    }

    /**
     * The app tiles open the in-store map and the favourites tab; the bonus card asks a guest to
     * log in and shows a user the QR of a server token.
     */
    @Test
    public void appMenuTilesOpenTheStoreMapFavouritesAndBonusCard() throws IOException {
        ActivityController<MainActivity> home = build(MainActivity.class).setup();
        MainActivity main = home.get();
        waitUntil("home layers", () -> ((RecyclerView) main.findViewById(R.id.main_activity_root)).getAdapter().getItemCount() > 0);
        shadowOf(main).clearNextStartedActivities();
        tap(block(main, 5).findViewById(R.id.app_menu_in_store));
        follow(main, NearAddressMapActivity.class);
        tap(block(main, 5).findViewById(R.id.app_menu_favorites));
        CatalogActivity catalog = follow(main, CatalogActivity.class);
        waitUntil("favorites tab", () -> ((TabLayout) catalog.findViewById(R.id.catalog_tabs)).getSelectedTabPosition() == 1);

        // the bonus card of a guest: a hint and the login
        tap(block(main, 5).findViewById(R.id.app_menu_card));
        assertEquals(main.getString(R.string.profile_loyalty_auth), ShadowToast.getTextOfLatestToast());
        follow(main, AuthPhoneActivity.class);
        // back from the login, signed in: the card's QR holds a token the server issued
        signIn("79990000002");
        home.pause().resume();
        settle();
        tap(block(main, 5).findViewById(R.id.app_menu_card));
        waitUntil("loyalty QR", () -> main.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialogMain") != null);
        assertNotNull(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoyaltyQrCodeDialogMain")).getDialog());
        assertTrue(admin("GET", "/stub/users?phone=79990000002", null).getAsJsonObject()
                .getAsJsonArray("loyalty_tokens").size() > 0);
    }
}
