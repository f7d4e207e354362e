/*
 * Robolectric tests of favorites and cart templates seed and read server state through the app's
 * repositories with blocking RxJava calls, while the screens are driven with home-screen helpers
 * shared from CartTest. Each test signs in with CartTest's phone before anything else;
 * seedFavoritesAndTemplate runs after sign-in and before the favorites tab opens, so the tab loads
 * what was seeded.
 */
package ru.zenrivia.store.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartTemplateRequest;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.cart.CartTest;
import ru.zenrivia.store.main.MainActivity;

import shop.tornado.base.api.entities.pojo.product.Product;

/**
 * The heart on product cards, the favorites tab with the cart templates, and a template's page.
 */
public class FavoritesTest extends AppTestBase {

    private static List<String> favoriteIds() {
        // blockingGet waits for the repository's answer, so the ids reflect the server at the time
        // of the call.
        return app().getRepositoriesFacade().getFavoritesRepository().getFavorites().blockingGet()
                .stream().map(Product::getId).collect(Collectors.toList());
    }

    private static List<CartTemplate> templates() {
        return app().getRepositoriesFacade().getCartTemplateRepository().getCartTemplates().blockingGet();
    }

    /** A favorite product and a template "Завтрак" (milk x2) saved from the cart beforehand. */
    private static void seedFavoritesAndTemplate() {
        app().getRepositoriesFacade().getFavoritesRepository().addFavorite("3003").blockingAwait();
        // The cart is filled with milk ×2 so the template saved next holds that line.
        CartTest.seedCart("1001", "2");
        CartTemplateRequest request = new CartTemplateRequest();
        request.setName("Завтрак");
        app().getRepositoriesFacade().getCartTemplateRepository().saveCartToTemplate(request).blockingAwait();
        // The cart is emptied after saving, so a later add from the template is what puts milk
        // back into it.
        CartTest.cartApi().clearCart().blockingGet();
    }

    /** The favorites tab, opened from the home screen's tile. */
    private static CatalogActivity favorites(MainActivity main) {
        RecyclerView blocks = main.findViewById(R.id.main_activity_root);
        // The home blocks are scrolled one position at a time until the favorites tile has been
        // laid out; the loop has no bound if the tile never appears.
        for (int i = 0; CartTest.byId(blocks, R.id.app_menu_favorites) == null; i++) {
            blocks.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        tap(CartTest.byId(blocks, R.id.app_menu_favorites));
        CatalogActivity catalog = follow(main, CatalogActivity.class);
        waitUntil("favorites", () -> shows(catalog, "Спагетти"));
        return catalog;
    }

    /** The heart is a check box: its check, not a click listener, reports the tap. */
    private static void like(MainActivity main) {
        CartTest.card(main.getWindow().getDecorView(), "Молоко Простоквашино").findViewById(R.id.product_like).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void heartOnACardLikesAndUnlikes() throws Exception {
        signIn(CartTest.PHONE);
        MainActivity main = CartTest.home();

        // The first tap checks the heart and must add product 1001 to the server's favorites.
        like(main);
        waitUntil("favorite on the server", () -> favoriteIds().contains("1001"));

        // A second tap unchecks it and must remove the product again.
        like(main);
        waitUntil("favorite removed", () -> !favoriteIds().contains("1001"));
    }

    @Test
    public void favoritesTabListsProductsAndTemplates() throws Exception {
        signIn(CartTest.PHONE);
        seedFavoritesAndTemplate();
        CatalogActivity catalog = favorites(CartTest.home());
        waitUntil("template", () -> shows(catalog, "Завтрак"));
        waitUntil("liked product", () -> findText(catalog.findViewById(R.id.favorites_products), "Спагетти") != null);
        // Milk is in the template but was not liked, so it must be missing from the products list.
        assertTrue(findText(catalog.findViewById(R.id.favorites_products), "Молоко") == null);
    }

    @Test
    public void templatePageAddsToCartAndDeletes() throws Exception {
        signIn(CartTest.PHONE);
        seedFavoritesAndTemplate();
        CatalogActivity catalog = favorites(CartTest.home());
        waitUntil("template", () -> shows(catalog, "Завтрак"));

        View row = findText(catalog.findViewById(R.id.favorites_template), "Завтрак");
        // The text view is climbed to the direct child of the templates list, the row that takes
        // the tap.
        while (row.getParent() != catalog.findViewById(R.id.favorites_template)) {
            row = (View) row.getParent();
        }
        tap(row);
        waitUntil("template page", () -> CartTest.byId(catalog.getWindow().getDecorView(), R.id.template_add_in_cart) != null);
        assertTrue(shows(catalog, "Молоко Простоквашино"));

        tap(CartTest.byId(catalog.getWindow().getDecorView(), R.id.template_add_in_cart));
        waitUntil("cart filled", () -> CartTest.serverCart().containsKey("1001"));
        // compareTo ignores scale, so quantities such as 2 and 2.000 both pass as two.
        assertEquals(0, new java.math.BigDecimal("2").compareTo(CartTest.serverCart().get("1001")));

        tap(CartTest.byId(catalog.getWindow().getDecorView(), R.id.delete_template));
        // Deleting asks for confirmation first; the latest dialog is that question.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil("template deleted", () -> templates().isEmpty());
        // Once the template page has no add-to-cart button, the screen is back on the favorites
        // list.
        waitUntil("back on favorites", () -> CartTest.byId(catalog.getWindow().getDecorView(), R.id.template_add_in_cart) == null);
    }
}
