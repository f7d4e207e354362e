/*
 * Drives the cart screens against the server the app talks to, checking both what is drawn and,
 * through the app's own cart repository, what the server holds. Tests sign in, seed the server
 * cart, open the home feed or cart screen, tap views and wait until the screen and the server
 * agree. The public static helpers (finding shown views, opening the cart, seeding lines) are also
 * called from other test classes. Guest tests skip sign-in, so their cart belongs to the stored
 * session.
 */
package ru.zenrivia.store.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.arellomobile.mvp.MvpFacade;
import com.arellomobile.mvp.PresenterStore;
import com.arellomobile.mvp.PresentersCounter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.database.entities.CartEntity;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.api.entities.request.CartRequest;
import ru.zenrivia.store.api.repository.ShoppingCartRemoteRepository;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.promocode.PromocodeDescriptionBottomDialog;
import ru.zenrivia.store.promocode.apply.ApplyPromoBottomDialog;

import shop.tornado.base.api.entities.pojo.product.Product;

/**
 * The cart as a guest and as a signed-in user: adding from the home feed, the anonymous session,
 * the cart screen with its list, totals and shipment tabs, and the sign-in page of a guest.
 */
public class CartTest extends AppTestBase {

    /**
     * Phone passed to signIn by the tests that need a signed-in account.
     */
    public static final String PHONE = "79990000001";

    /** Lines of the server cart as the app's account or session sees it: product id to amount. */
    public static Map<String, BigDecimal> serverCart() {
        // A TreeMap keeps the lines ordered by product id, so the same cart always prints the same
        // way in a failure message.
        Map<String, BigDecimal> lines = new java.util.TreeMap<>();
        // Every cart read here passes 11 as the first argument, and blockingGet makes the call
        // finish on the test thread.
        for (Product p : cartApi().getCart(11, null, null).blockingGet().getProducts().values()) {
            // Amounts are BigDecimal, so callers compare them with compareTo rather than equals.
            lines.put(p.getId(), p.getAmountInCart());
        }
        return lines;
    }

    /**
     * The app's own repository is used, so requests go out as the app would send them, with its
     * account or session.
     */
    public static ShoppingCartRemoteRepository cartApi() {
        return app().getRepositoriesFacade().getShoppingCartRemoteRepository();
    }

    /**
     * Puts products in the server cart before the app shows it (id, amount, id, amount...), as
     * the app's own sync does: added one each, then set to the amounts.
     */
    public static void seedCart(String... idsAndAmounts) {
        List<CartEntity> lines = new ArrayList<>();
        // The first pass takes only the ids at even positions and skips the amounts.
        for (int i = 0; i < idsAndAmounts.length; i += 2) {
            CartEntity line = new CartEntity();
            line.setProductId(idsAndAmounts[i]);
            lines.add(line);
        }
        // The server answers with cart ids keyed by product id; updateCarts takes these cart ids,
        // not product ids.
        Map<String, String> cartIds = cartApi().addInCart(lines).blockingGet().getCartIds();
        CartRequest amounts = new CartRequest();
        for (int i = 0; i < idsAndAmounts.length; i += 2) {
            // For seedCart("1001", "2", "3003", "1"), the line with cartIds[1001] is set to "2"
            // and the one with cartIds[3003] to "1"; an odd-length argument list would fail on i +
            // 1.
            amounts.add(cartIds.get(idsAndAmounts[i]), idsAndAmounts[i + 1], false);
        }
        // Blocking here makes sure the server holds the amounts before any screen is opened.
        cartApi().updateCarts(amounts).blockingGet();
    }


    /**
     * Searches depth first and returns the first matching view that is shown, or null. isShown
     * also checks the ancestors, so hidden copies and views inside hidden groups are skipped,
     * unlike with findViewById.
     */
    public static View byId(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byId(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home screen once its product cards are shown. */
    public static MainActivity home() {
        MainActivity main = launch(MainActivity.class);
        // Waits until an add-to-cart button is actually shown, not merely inflated.
        waitUntil("product cards", () -> byId(main.getWindow().getDecorView(), R.id.product_cart) != null);
        return main;
    }

    /** Taps the cart tab of the bottom navigation. */
    public static ShoppingCartActivity openCart(MainActivity main) {
        ((View) findText(main.findViewById(R.id.bottom_navigation), "Корзина").getParent()).performClick();
        ShoppingCartActivity cart = follow(main, ShoppingCartActivity.class);
        // "Итого" shows only once the totals have loaded, so callers get a filled screen.
        waitUntil("cart totals", () -> shows(cart, "Итого"));
        return cart;
    }

    /** The product card's own view (the holder root) that shows the given text. */
    public static View card(View root, String text) {
        View view = findText(root, text);
        // Precondition: the text must lie inside a product card; otherwise the walk runs past the
        // root and fails with a null.
        while (view.getId() != R.id.product_holder_root) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void homeCardAddsAndRemovesAProduct() throws Exception {
        signIn(PHONE);
        MainActivity main = home();
        View card = card(main.getWindow().getDecorView(), "Молоко Простоквашино");

        card.findViewById(R.id.product_cart).performClick();
        // The badge on the bottom navigation reads "1" after one unit is added.
        waitUntil("badge", () -> findText(main.findViewById(R.id.bottom_navigation), "1") != null);
        waitUntil("server line", () -> serverCart().containsKey("1001"));
        // compareTo treats 1 and 1.000 as equal, whatever scale the server returns.
        assertEquals(0, BigDecimal.ONE.compareTo(serverCart().get("1001")));

        // The card is looked up again, and byId returns only a minus button that is shown on the
        // card as drawn now.
        View minus = byId(card(main.getWindow().getDecorView(), "Молоко Простоквашино"), R.id.product_amount_minus);
        minus.performClick();
        // Taking away the only unit empties the server cart, so the badge disappears.
        waitUntil("line removed", () -> serverCart().isEmpty());
        assertTrue(findText(main.findViewById(R.id.bottom_navigation), "1") == null);
    }

    @Test
    public void guestGetsASessionCartThatOutlivesARestart() {
        MainActivity main = home();
        // No sign-in here, so the app has to obtain a session token on its own.
        waitUntil("session token", () -> sessionToken() != null);
        String token = sessionToken();
        card(main.getWindow().getDecorView(), "Молоко Простоквашино").findViewById(R.id.product_cart).performClick();
        waitUntil("server line", () -> serverCart().containsKey("1001"));

        // A new start of the screens keeps the stored session and shows its cart.
        main.finish();
        // New presenter store and counter make the relaunch build its presenters afresh, as a real
        // restart would, instead of reusing the first launch's ones.
        MvpFacade.getInstance().setPresenterStore(new PresenterStore());
        MvpFacade.getInstance().setPresentersCounter(new PresentersCounter());
        MainActivity again = home();
        waitUntil("badge", () -> findText(again.findViewById(R.id.bottom_navigation), "1") != null);
        // An unchanged token shows that the session was read back from storage rather than
        // requested anew.
        assertEquals(token, sessionToken());
    }

    private static String sessionToken() {
        // blockingFirst takes the preferences as they stand now.
        return app().getRepositoriesFacade().getPreferencesRepository().preferences().blockingFirst().getSessionToken();
    }

    @Test
    public void cartScreenListsChangesAndClearsTheCart() throws Exception {
        signIn(PHONE);
        seedCart("1001", "2", "3003", "1");
        ShoppingCartActivity cart = openCart(home());
        // Counts lines, not units: two lines here (1001 with 2 units, 3003 with 1), although there
        // are 3 units.
        assertTrue(shows(cart, "Товары (2)"));
        // setScale(2) without a rounding mode would throw if the total had more than two decimals.
        assertTrue(shows(cart, cartApi().getCart(11, null, null).blockingGet().getTotal().setScale(2).toPlainString()));
        waitUntil("forgot to buy", () -> shows(cart, "Не забудьте купить"));

        // A snapshot taken before the delete, keyed by cart id, is used below to build the late
        // update.
        Map<String, Product> lines = cartApi().getCart(11, null, null).blockingGet().getProducts();
        cart.findViewById(R.id.cart_products_switch_visible).performClick();
        waitUntil("rows", () -> findText(cart.findViewById(R.id.cart_products_recycler), "Спагетти") != null);
        // The delete button lies under the row and shows when the row is swiped aside.
        ((View) card(cart.findViewById(R.id.cart_products_recycler), "Спагетти").getParent())
                .findViewById(R.id.delete_product).performClick();
        waitUntil("line removed", () -> !serverCart().containsKey("3003"));
        assertTrue(findText(cart.findViewById(R.id.cart_products_recycler), "Спагетти") == null);
        // An update sent before the removal came back still names the removed line; its other
        // changes apply.
        CartRequest late = new CartRequest();
        for (Map.Entry<String, Product> line : lines.entrySet()) {
            // Example: 3003's line is set to 0 and the rest to 3, so only 1001 remains, with 3
            // units.
            late.add(line.getKey(), "3003".equals(line.getValue().getId()) ? "0" : "3", false);
        }
        cartApi().updateCarts(late).blockingGet();
        assertEquals(0, new BigDecimal(3).compareTo(serverCart().get("1001")));

        // The delivery tab asks for the cart of shipping type 10, which has a delivery row.
        ((ViewGroup) ((ViewGroup) cart.findViewById(R.id.shopping_cart_tabs)).getChildAt(0)).getChildAt(1).performClick();
        waitUntil("delivery row", () -> shows(cart, "Доставка"));

        cart.findViewById(R.id.cart_products_remove_all).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(findText(confirm.getWindow().getDecorView(), "Очистить корзину?") != null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("empty cart", () -> shows(cart, "Корзина пуста"));
        // Both the screen and the server must show the cart emptied.
        waitUntil("server cart cleared", () -> serverCart().isEmpty());
    }

    @Test
    public void guestCartOffersOnlySignIn() {
        MainActivity main = home();
        card(main.getWindow().getDecorView(), "Молоко Простоквашино").findViewById(R.id.product_cart).performClick();
        waitUntil("server line", () -> serverCart().containsKey("1001"));
        ShoppingCartActivity cart = openCart(main);
        assertTrue(shows(cart, "Войдите, чтобы оформить заказ"));
        // A guest gets no checkout pages, so the pickup text is absent.
        assertTrue(findText(cart.getWindow().getDecorView(), "Самовывоз") == null);

        cart.findViewById(R.id.cart_no_auth).performClick();
        assertNotNull(follow(cart, AuthPhoneActivity.class));
    }

    @Test
    public void cartIsSavedAsANamedTemplate() throws Exception {
        signIn(PHONE);
        seedCart("1001", "2", "3003", "1");
        ShoppingCartActivity cart = openCart(home());

        tap(cart.findViewById(R.id.cart_products_save));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cart_save_name)).setText("На неделю");
        tap(dialog.findViewById(R.id.cart_save_button));
        // Templates are read through the app's repository, as the app stores them.
        waitUntil("template saved", () -> !templates().isEmpty());

        CartTemplate saved = templates().get(0);
        assertEquals("На неделю", saved.getName());
        // Both seeded lines are in the template.
        assertEquals(2, saved.getProducts().size());
    }

    /**
     * A gift certificate's code, entered as a promocode, brings its goods under one row of the
     * cart list (paid by it); the row opens the goods, and a tap opens a product.
     */
    @Test
    public void giftCertificateGoodsOpenFromTheirRow() throws Exception {
        signIn(PHONE);
        seedCart("1001", "1");
        ShoppingCartActivity cart = openCart(home());
        tap(CheckoutTest.page(cart, 0).findViewById(R.id.cart_pickup_promo_container1));
        View enter = sheet(cart, ApplyPromoBottomDialog.class.getName());
        ((EditText) enter.findViewById(R.id.promo_code)).setText("gift777");
        tap(enter.findViewById(R.id.promo_apply));
        View about = sheet(cart, PromocodeDescriptionBottomDialog.class.getName());
        waitUntil("description", () -> findText(about, "Рис и две бутылки воды по сертификату") != null);
        tap(about.findViewById(R.id.promocode_description_apply));

        View list = cart.findViewById(R.id.cart_products_recycler);
        tap(cart.findViewById(R.id.cart_products_switch_visible));
        waitUntil("certificate row", () -> findText(list, "Подарочный сертификат") != null);
        // The certificate row's price is written with a no-break space before the rouble sign.
        assertTrue(findText(list, "247.00\u00A0\u20BD") != null);
        assertTrue(findText(list, "Рис Макфа") == null);
        ShoppingCart server = cartApi().getCart(11, null, null).blockingGet();
        // Only product 1001 counts toward the total; every other line carries the code in upper
        // case, so the certificate pays for it.
        assertEquals(0, new BigDecimal("89.90").compareTo(server.getTotal()));
        for (Product line : server.getProducts().values()) {
            assertEquals(line.getId().equals("1001") ? null : "GIFT777", line.getBySertificate());
        }

        tap(byId(list, R.id.gift_button));
        View contents = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(findText(contents, "Вода Святой источник негазированная 1,5 л") != null);
        tap(card(contents, "Рис Макфа длиннозёрный 800 г"));
        // The tapped rice card opens product 3002.
        assertEquals("3002", CheckoutTest.next(cart, ProductActivity.class).getIntent()
                .<Product>getParcelableExtra("EXTRA_PRODUCT").getId());
    }

    /**
     * A dialog fragment gets its dialog only after it is added, so the wait needs both conditions
     * before the decor view can be read.
     */
    private static View sheet(ShoppingCartActivity cart, String tag) {
        waitUntil(tag, () -> cart.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) cart.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * Package-private and blocking, so other tests in the cart package can read the saved
     * templates directly.
     */
    static List<CartTemplate> templates() {
        return app().getRepositoriesFacade().getCartTemplateRepository().getCartTemplates().blockingGet();
    }
}
