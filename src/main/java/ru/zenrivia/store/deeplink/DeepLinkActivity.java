/*
 * Turns an incoming VIEW intent's URI path into navigation inside the store app. push sends
 * intents without data to the main screen. openDeepLink optionally starts MainActivity first, then
 * matches the encoded path against fixed prefixes, and starts the product, category, order,
 * profile, catalog or cart screen. For ScanGo it runs an asynchronous address lookup before
 * opening the map. Each launch runs inside a helper that swallows and logs exceptions, and
 * identifier routes launch only when the last path segment is all digits.
 */
package ru.zenrivia.store.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.reactivex.functions.Action;

import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.category.CategoryActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.map.NearAddressMapActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.profile.ProfileActivity;

import shop.tornado.base.api.entities.pojo.category.Category;
import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.utils.PojoUtils;

import timber.log.Timber;

public class DeepLinkActivity extends Activity {

    private static final String PRODUCT = "/product/";

    private static final String CATEGORY = "/category/";

    private static final String ORDER = "/order/";

    private static final String PROFILE = "/profile";

    private static final String CART = "/cart";

    private static final String CATALOG = "/catalog";

    private static final String SCANGO = "/scango/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deeplink_activity);
        push(getIntent());
    }

    @Override
    public void finish() {
        Timber.tag("sys_deeplink").d("finish");
        super.finish();
    }

    /**
     * Intents with data but an action other than VIEW finish without opening anything.
     */
    void push(Intent intent) {
        if (intent.getData() == null) {
            Timber.tag("sys_deeplink").d("intent.getData is null");
            MainActivity.start(this);
            finish();
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Timber.tag("sys_deeplink").d("ACTION_VIEW");
            openDeepLink(this, intent.getData(), true);
        } else {
            finish();
        }
    }

    public static void openDeepLink(Activity activity, Uri data, boolean finishCurrentActivity) {
        final String pathDeep = data.getEncodedPath();
        Timber.tag("sys_deeplink").d(pathDeep);

        if (finishCurrentActivity) {
            // MainActivity is started before the target screen, so the target opens on top of it.
            MainActivity.start(activity);
        }

        // The prefixes are tested in this order and the first match wins. For example,
        // "/product/42" builds a Product with id "42" and opens it, while "/product/abc" opens
        // only the main screen.
        if (pathDeep.startsWith(PRODUCT)) {
            final Product product = new Product();
            product.setId(data.getLastPathSegment());
            // The Product carries only the id taken from the path, and no other fields are set.
            startIdentifier(data, () -> ProductActivity.start(activity, product));
        } else if (pathDeep.startsWith(CATEGORY)) {
            final Category category = new Category();
            category.setId(data.getLastPathSegment());
            startIdentifier(data, () -> CategoryActivity.start(activity, category));
        } else if (pathDeep.startsWith(ORDER)) {
            startIdentifier(data, () -> OrderDetailsActivity.start(activity, data.getLastPathSegment()));
        } else if (pathDeep.startsWith(PROFILE)) {
            startActivity(() -> ProfileActivity.start(activity));
        } else if (pathDeep.startsWith(CATALOG)) {
            startActivity(() -> CatalogActivity.start(activity));
        } else if (pathDeep.startsWith(CART)) {
            startActivity(() -> ShoppingCartActivity.start(activity));
        } else if (pathDeep.startsWith(SCANGO)
                && PojoUtils.isNotNull(data.getLastPathSegment())
                && data.getLastPathSegment().matches("\\d+")) {
            Timber.tag("sys_deeplink").d("ScanGo start");
            // The lookup is asynchronous, so the activity below may finish before the map opens.
            // The callback can also receive null when no address matched or the request failed.
            new DeepLinkUtils().findScanGo(data.getLastPathSegment(),
                    address -> startActivity(() -> NearAddressMapActivity.start(activity, address)));
        }

        if (finishCurrentActivity) {
            activity.finish();
        }
    }

    /**
     * The action runs only for a non-null, all-digit last segment. Otherwise nothing happens and
     * nothing is logged.
     */
    static void startIdentifier(Uri data, Action action) {
        if (PojoUtils.isNotNull(data.getLastPathSegment()) && data.getLastPathSegment().matches("\\d+")) {
            try {
                action.run();
            } catch (Exception e) {
                Timber.tag("sys_deeplink").d(e);
            }
        }
    }

    /**
     * Failures while starting a screen are only logged, so a broken route never crashes the
     * deep-link entry.
     */
    static void startActivity(Action action) {
        try {
            action.run();
        } catch (Exception e) {
            Timber.tag("sys_deeplink").d(e);
        }
    }

    /**
     * Left empty, so Back is ignored while this routing screen is showing.
     */
    @Override
    public void onBackPressed() {
    }
}
