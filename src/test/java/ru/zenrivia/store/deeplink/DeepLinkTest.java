/*
 * Robolectric tests give DeepLinkActivity ACTION_VIEW intents with tornado: URIs and check,
 * through the shadow's queue of started intents, which screens it starts and with which extras.
 * assertOpened takes the most recently started intent off that queue, so checking the target
 * before MainActivity requires the link activity to start the main screen first and the target
 * after it. The second test taps a catalog banner whose link is handled by the catalog itself,
 * first with no active network and then with the network restored.
 */
package ru.zenrivia.store.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.map.NearAddressMapActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.profile.ProfileActivity;

import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;
import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;

public class DeepLinkTest extends AppTestBase {

    /**
     * A tornado link opens its screen over the main screen and the link screen closes; a
     * product id that is not all digits opens only the main screen, and so does a link without
     * data.
     */
    @Test
    public void linksOpenTheirScreensOverMain() {
        // The triple slash leaves the host empty, so the path alone carries the route and its id.
        DeepLinkActivity link = open("tornado:///product/1001");
        assertTrue(link.isFinishing());
        ProductActivity product = follow(link, ProductActivity.class);
        waitUntil("the linked product", () -> shows(product, "Молоко Простоквашино"));
        assertOpened(link, MainActivity.class);

        // A LinkedHashMap keeps the routes in insertion order, so they are checked in the same
        // order on every run.
        Map<String, Class<? extends Activity>> routes = new LinkedHashMap<>();
        routes.put("tornado:///category/2", CategoryActivity.class);
        routes.put("tornado:///order/10001", OrderDetailsActivity.class);
        routes.put("tornado:///profile", ProfileActivity.class);
        routes.put("tornado:///catalog", CatalogActivity.class);
        routes.put("tornado:///cart", ShoppingCartActivity.class);
        for (Map.Entry<String, Class<? extends Activity>> route : routes.entrySet()) {
            DeepLinkActivity other = open(route.getKey());
            Intent target = assertOpened(other, route.getValue());
            assertOpened(other, MainActivity.class);
            // The link is the assertion's message, naming the route that failed to close its
            // screen.
            assertTrue(route.getKey(), other.isFinishing());
            if (route.getValue() == CategoryActivity.class) {
                // The category route carries the id as a Category parcelable; "2" comes from the
                // path.
                assertEquals("2", ((Category) target.getParcelableExtra("EXTRA_CATEGORY_ID")).getId());
            } else if (route.getValue() == OrderDetailsActivity.class) {
                assertEquals("10001", target.getStringExtra("EXTRA_ORDER_ID"));
            }
        }

        DeepLinkActivity store = open("tornado:///scango/102");
        // The store's map starts later than the main screen, so the wait peeks without consuming
        // until the map is the newest started intent.
        waitUntil("the Scan&Go store's map", () -> NearAddressMapActivity.class.getName()
                .equals(shadowOf(store).peekNextStartedActivity().getComponent().getClassName()));
        Intent map = assertOpened(store, NearAddressMapActivity.class);
        assertEquals("102", ((ShipmentAddress) map.getParcelableExtra("EXTRA_ADDRESS")).getId());
        assertOpened(store, MainActivity.class);

        // "10o1" contains a letter, so the product route must be refused and only the main screen
        // started, which the next line confirms by finding nothing else queued.
        DeepLinkActivity wrongId = open("tornado:///product/10o1");
        assertOpened(wrongId, MainActivity.class);
        assertNull(shadowOf(wrongId).getNextStartedActivity());

        // An intent with no data URI must still open the main screen and close the link screen.
        DeepLinkActivity noData = launch(DeepLinkActivity.class, new Intent(app(), DeepLinkActivity.class));
        assertOpened(noData, MainActivity.class);
        assertTrue(noData.isFinishing());
    }

    /**
     * A catalog banner's link opens its product inside the app, over the catalog and without
     * a new main screen; offline the tap only asks to check the connection.
     */
    @Test
    public void catalogBannerOpensItsProductInsideTheApp() {
        CatalogActivity catalog = launch(CatalogActivity.class);
        RecyclerView banners = catalog.findViewById(R.id.catalog_banners_recycler);
        waitUntil("catalog banners", () -> banners.getAdapter() != null && banners.getAdapter().getItemCount() > 0);
        // Intents the catalog started on its own are drained so the later null checks concern only
        // the banner taps.
        while (shadowOf(catalog).getNextStartedActivity() != null) {
            // what the catalog started by itself
        }
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the connection can be restored after the offline
        // tap.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapFirst(banners);
        assertEquals("Проверьте подключение к интернету", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(catalog).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        tapFirst(banners);
        Intent product = assertOpened(catalog, ProductActivity.class);
        assertEquals("1001", ((Product) product.getParcelableExtra("EXTRA_PRODUCT")).getId());
        // Nothing after the product screen: the link must not add a main screen over the catalog.
        assertNull("no new main screen", shadowOf(catalog).getNextStartedActivity());
        assertFalse(catalog.isFinishing());
    }

    private static void tapFirst(RecyclerView list) {
        // The list is measured at 1080 wide and at most 1000 high, then laid out, so a view holder
        // exists for position 0 to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Idling runs the work the click posted before the caller checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DeepLinkActivity open(String uri) {
        return launch(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /** The screen the link started last (the system stacks them in this order). */
    private static Intent assertOpened(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started, expected " + expected.getSimpleName(), next != null);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
