/*
 * Tests promocodes on the cart's pickup page against the stub server. cart signs in, seeds three
 * of product 1004 and, when asked, applies SALE10 through the promotion repository before opening
 * the cart. pickup finds the pickup page, sheet waits for a bottom dialog and returns its window
 * view, and serverCoupons reads the coupon codes the cart API reports. Each test compares the
 * screen with serverCoupons.
 */
package ru.zenrivia.store.promocode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.util.Map;
import java.util.Set;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.request.PromocodeRequest;
import ru.zenrivia.store.cart.CartTest;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.cart.pager.PickupShipmentFragment;
import ru.zenrivia.store.promocode.apply.ApplyPromoBottomDialog;

/**
 * Promocodes on the cart's pickup page: entering one, the applied code's sheet and its cancel.
 */
public class PromocodeTest extends AppTestBase {

    /** A signed-in cart of 3 cheeses (657 ₽), SALE10 applied beforehand when asked. */
    private static ShoppingCartActivity cart(boolean withCoupon) throws Exception {
        signIn(CartTest.PHONE);
        CartTest.seedCart("1004", "3");
        if (withCoupon) {
            // blockingAwait makes the coupon reach the server before the cart opens, so the cart's
            // first load already shows it.
            app().getRepositoriesFacade().getPromotionRepository().applyCoupon(PromocodeRequest.create("SALE10")).blockingAwait();
        }
        return CartTest.openCart(CartTest.home());
    }

    private static Fragment pickup(ShoppingCartActivity cart) {
        // Only a PickupShipmentFragment that has a view is taken; if none has a view yet, get()
        // throws NoSuchElementException.
        return cart.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PickupShipmentFragment && f.getView() != null).findFirst().get();
    }

    private static Set<String> serverCoupons() {
        // Only the coupon codes, the map's keys, are compared; their values are ignored.
        Map<String, ?> coupons = CartTest.cartApi().getCart(11, null, null).blockingGet().getCoupons();
        return coupons.keySet();
    }

    /**
     * Waits until the fragment is added and its dialog exists, then returns the dialog window's
     * decor view, because the sheet's views are not in the activity's hierarchy.
     */
    private static View sheet(androidx.fragment.app.FragmentManager manager, String tag) {
        waitUntil(tag, () -> manager.findFragmentByTag(tag) != null
                && ((DialogFragment) manager.findFragmentByTag(tag)).getDialog() != null);
        return ((DialogFragment) manager.findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    @Test
    public void typedCodeIsFoundAndApplied() throws Exception {
        ShoppingCartActivity cart = cart(false);
        View page = pickup(cart).getView();
        tap(page.findViewById(R.id.cart_pickup_promo_container1));
        // The entry sheet is tagged with its class name in the activity's manager; the sheet
        // opened from an applied code in a later test sits in the pickup fragment's child manager.
        View enter = sheet(cart.getSupportFragmentManager(), ApplyPromoBottomDialog.class.getName());
        EditText code = enter.findViewById(R.id.promo_code);
        // Apply stays disabled while the field is empty.
        assertFalse(enter.findViewById(R.id.promo_apply).isEnabled());

        code.setText("nosuchcode");
        tap(enter.findViewById(R.id.promo_apply));
        // An unknown code leaves the entry sheet open with an error text.
        waitUntil("unknown code", () -> findText(enter, "Такого промокода нет") != null);

        code.setText("sale10");
        // Lowercase input is read back as uppercase, so the field itself converts the typed code.
        assertEquals("SALE10", code.getText().toString());
        tap(enter.findViewById(R.id.promo_apply));
        // A found code first shows its description; the code is applied only by the description
        // sheet's apply button.
        View about = sheet(cart.getSupportFragmentManager(), PromocodeDescriptionBottomDialog.class.getName());
        waitUntil("description", () -> findText(about, "Скидка 10% на заказ от 500") != null);
        tap(about.findViewById(R.id.promocode_description_apply));

        waitUntil("discount row", () -> findText(page, "Промокод SALE10") != null);
        assertTrue(findText(page.findViewById(R.id.cart_promo_current), "SALE10") != null);
        // Set equality means SALE10 is the only coupon on the server.
        assertEquals(Set.of("SALE10"), serverCoupons());
    }

    @Test
    public void appliedCodeSheetCancelsTheCode() throws Exception {
        ShoppingCartActivity cart = cart(true);
        Fragment pickup = pickup(cart);
        waitUntil("used code", () -> findText(pickup.getView(), "SALE10") != null);

        tap(pickup.getView().findViewById(R.id.cart_promo_current));
        View about = sheet(pickup.getChildFragmentManager(), PromocodeDescriptionBottomDialog.class.getName());
        assertTrue(findText(about, "Скидка 10% на все товары") != null);
        // For a code already in use, the sheet offers cancel but not apply.
        assertTrue(about.findViewById(R.id.promocode_description_apply).getVisibility() != View.VISIBLE);
        tap(about.findViewById(R.id.promocode_description_cancel));

        // serverCoupons is polled inside the condition because the cancel reaches the server
        // asynchronously.
        waitUntil("code dropped", () -> serverCoupons().isEmpty());
        waitUntil("no discount row", () -> findText(pickup.getView(), "Промокод SALE10") == null);
    }

    @Test
    public void cancelNextToTheUsedCodeDropsIt() throws Exception {
        ShoppingCartActivity cart = cart(true);
        View page = pickup(cart).getView();
        waitUntil("used code", () -> findText(page.findViewById(R.id.cart_promo_current), "SALE10") != null);
        assertTrue(shows(cart, "Промокод SALE10"));

        tap(page.findViewById(R.id.cart_promo_cancel));
        waitUntil("code dropped", () -> serverCoupons().isEmpty());
        // After the cancel, the page offers code entry again.
        waitUntil("entry offered again", () -> findText(page, "Ввести промокод") != null);
        waitUntil("no discount row", () -> findText(page, "Промокод SALE10") == null);
    }
}
