/*
 * Drives a signed-in user's checkout on the cart screen under Robolectric. Each test seeds the
 * server cart through CartTest helpers and opens the cart. It then fills either the pickup page (a
 * store picked on the address screen) or the delivery page (an address row and tomorrow's slot)
 * and taps the order button. Refused orders are checked through toasts and dialogs, and accepted
 * ones through the order, cart and balance the stub server stores, read back with admin calls.
 * signedInCart must run first, page and fragment wait for the pager page, and next skips
 * permission screens before following the started screen.
 */
package ru.zenrivia.store.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Set;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.shipment.ShipmentAddressActivity;
import ru.zenrivia.store.cart.pager.DeliveryShipmentFragment;
import ru.zenrivia.store.cart.pager.PickupShipmentFragment;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

/**
 * Checkout of a signed-in user on the cart screen's pickup and delivery pages, and what follows
 * the created order.
 */
public class CheckoutTest extends AppTestBase {

    /**
     * Sign-in comes before seeding, so the seeded cart and the opened cart belong to the same
     * phone. idsAndAmounts alternate product id and amount, as in ("4004", "1", "1001", "1").
     */
    static ShoppingCartActivity signedInCart(String... idsAndAmounts) throws Exception {
        signIn(CartTest.PHONE);
        CartTest.seedCart(idsAndAmounts);
        return CartTest.openCart(CartTest.home());
    }

    /** The page of the shipment pager at the position (0 pickup, 1 delivery). */
    static Fragment fragment(ShoppingCartActivity cart, int position) {
        // A one-element array carries the match out of the lambda, which can only capture
        // effectively final locals. The wait condition both stores the match and tests it.
        Fragment[] found = new Fragment[1];
        // the signed-in pages are set up just after the login has reached the cart
        waitUntil("page " + position, () -> (found[0] = cart.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && (position == 0 ? f instanceof PickupShipmentFragment
                        : f instanceof DeliveryShipmentFragment))
                .findFirst().orElse(null)) != null);
        return found[0];
    }

    /**
     * Each call looks the page up again through fragment, so it also waits until the page has a
     * view.
     */
    static View page(ShoppingCartActivity cart, int position) {
        return fragment(cart, position).getView();
    }

    /** Picks the store on the pickup-point screen, as the user taps its row. */
    static void pickStore(ShoppingCartActivity cart, String name) {
        tap(page(cart, 0).findViewById(R.id.cart_pickup_point_choose));
        // Both queues of started screens are emptied up to this one (the first also holds the
        // permission screen the page asked for).
        ShadowActivity.IntentForResult asked;
        // Without this draining, a later next() would peek these stale starts instead of the
        // screen it expects.
        do {
            asked = shadowOf(cart).getNextStartedActivityForResult();
        } while (!ShipmentAddressActivity.class.getName().equals(asked.intent.getComponent().getClassName()));
        while (!ShipmentAddressActivity.class.getName().equals(shadowOf(cart).getNextStartedActivity().getComponent().getClassName())) {
            // older starts
        }
        // Robolectric only records started intents, so the recorded intent is launched here as a
        // real activity.
        ShipmentAddressActivity stores = launch(ShipmentAddressActivity.class, asked.intent);
        waitUntil("stores", () -> shows(stores, name));
        View row = findText(stores.getWindow().getDecorView(), name);
        // The matched text sits inside the row, so the loop climbs parents up to the row layout
        // and clicks that.
        while (row.getId() != R.id.shipment_address_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(stores.isFinishing());
        // The result the row click left on the finished screen is handed to the cart by hand, as
        // onActivityResult would receive it.
        shadowOf(cart).receiveResult(asked.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        RecyclerView times = page(cart, 0).findViewById(R.id.cart_pickup_time_picker);
        // Slots load only after the store is known, so the day can't be tapped before the adapter
        // has items.
        waitUntil("pickup slots", () -> times.getAdapter().getItemCount() > 0);
        // Tomorrow's slots are all open whatever the hour of the test.
        chooseTomorrow(page(cart, 0));
    }

    static void chooseTomorrow(View page) {
        View day = findText(page.findViewById(R.id.cart_pickup_picker), "Завтра");
        // Climbs from the day's label to its root view and taps that, as a touch on the day would
        // land.
        while (day.getId() != R.id.date_picker_root) {
            day = (View) day.getParent();
        }
        tap(day);
    }

    /** The screen started next from the given one, past the location permission screens the map pages ask for. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Any start whose class name has the Dexter package prefix is taken off the queue, and the
        // wait ends once some other start is queued. follow then opens that start as the expected
        // class.
        waitUntil(expected.getSimpleName(), () -> {
            android.content.Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent().getClassName().startsWith("com.karumi.dexter")) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        return follow(from, expected);
    }

    static JsonArray orders() {
        try {
            // An IOException becomes an AssertionError, so callers need no throws clause.
            return admin("GET", "/stub/orders?phone=" + CartTest.PHONE, null).getAsJsonArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String orderChat(String path) {
        try {
            // Unchecked failure lets this run inside a waitUntil lambda, which can't throw checked
            // exceptions.
            return admin("GET", path, null).toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject onlyOrder() throws Exception {
        JsonArray orders = orders();
        // Exactly one order must exist. Only its id is read from the list, and the full record is
        // fetched by that id.
        assertEquals(1, orders.size());
        return admin("GET", "/stub/orders/" + orders.get(0).getAsJsonObject().get("id").getAsString(), null)
                .getAsJsonObject();
    }

    @Test
    public void pickupOrderGoesToTheChosenStore() throws Exception {
        ShoppingCartActivity cart = signedInCart("1001", "2");
        View pickup = page(cart, 0);
        tap(pickup.findViewById(R.id.cart_pickup_make_order));
        // Ordering before a store is picked only raises this toast. onlyOrder later proves no
        // order was made then.
        assertEquals("Укажите точку самовывоза", ShadowToast.getTextOfLatestToast());

        pickStore(cart, "Торнадо на Тверской");
        assertTrue(shows(cart, "Москва, ул. Тверская, 12"));
        ((EditText) pickup.findViewById(R.id.shopping_cart_comment)).setText("Позвоните у входа");
        tap(pickup.findViewById(R.id.cart_pickup_make_order));
        OrderDetailsActivity details = next(cart, OrderDetailsActivity.class);

        JsonObject order = onlyOrder();
        // The stored order carries the shipping method, the picked store and the card, each
        // checked by its stub id.
        assertEquals(11, order.getAsJsonObject("shipping").get("id").getAsInt());
        assertEquals("101", order.getAsJsonObject("shipping").getAsJsonObject("store").get("id").getAsString());
        assertEquals("1001", order.getAsJsonObject("payment_info").getAsJsonObject("card").get("id").getAsString());
        // The details screen shows the order's id once it has loaded the order.
        waitUntil("order shown", () -> shows(details, order.get("id").getAsString()));
        // The comment becomes the first message of the order's chat.
        String chat = "/stub/orders/" + order.get("id").getAsString() + "/chat";
        // The chat is polled because the comment reaches it after the order is created.
        waitUntil("comment", () -> orderChat(chat).contains("Позвоните у входа"));
    }

    /** The delivery tab of the cart, once its default address has its slots. */
    static View deliveryPage(ShoppingCartActivity cart) {
        // The tab strip's first child holds the tab views, and its child 1 is the delivery tab.
        tap(((ViewGroup) ((ViewGroup) cart.findViewById(R.id.shopping_cart_tabs)).getChildAt(0)).getChildAt(1));
        View delivery = page(cart, 1);
        RecyclerView times = delivery.findViewById(R.id.cart_pickup_time_picker);
        // The page counts as ready when the purchase summary has a delivery line and the default
        // address has slots.
        waitUntil("delivery cart", () -> findText(delivery.findViewById(R.id.shopping_cart_purchase), "Доставка") != null
                && times.getAdapter().getItemCount() > 0);
        // Each cart answer asks for the slots again; that answer, too, is let in.
        settle();
        return delivery;
    }

    static void chooseAddress(View delivery, String address) {
        View row = findText(delivery.findViewById(R.id.cart_delivery_addresses), address);
        while (row.getId() != R.id.delivery_root) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    @Test
    public void deliveryOrderGoesToTheChosenAddress() throws Exception {
        ShoppingCartActivity cart = signedInCart("1004", "1");
        View delivery = deliveryPage(cart);
        RecyclerView times = delivery.findViewById(R.id.cart_pickup_time_picker);

        // Zelenograd is outside the delivery zone: no slots, so no order.
        chooseAddress(delivery, "Зеленоград");
        waitUntil("no slots", () -> times.getAdapter().getItemCount() == 0);
        tap(delivery.findViewById(R.id.cart_pickup_make_order));
        // With no slot chosen, tapping the order button only shows this toast.
        assertEquals("Укажите время получения заказа", ShadowToast.getTextOfLatestToast());

        chooseAddress(delivery, "Новый Арбат");
        // A fresh address reloads the slots, so the wait comes before choosing the day.
        waitUntil("slots", () -> times.getAdapter().getItemCount() > 0);
        chooseTomorrow(delivery);
        tap(delivery.findViewById(R.id.cart_pickup_make_order));
        next(cart, OrderDetailsActivity.class);

        JsonObject order = onlyOrder();
        // The stub's stored order has the delivery method and the chosen address's id.
        assertEquals(10, order.getAsJsonObject("shipping").get("id").getAsInt());
        assertEquals("1003", order.getAsJsonObject("shipping").getAsJsonObject("address").get("id").getAsString());
        assertTrue(order.toString().contains("\"Доставка\""));
    }

    @Test
    public void createdOrderLeavesAnEmptyCart() throws Exception {
        ShoppingCartActivity cart = signedInCart("3003", "1");
        pickStore(cart, "Торнадо на Ленинском");
        tap(page(cart, 0).findViewById(R.id.cart_pickup_make_order));
        OrderDetailsActivity details = next(cart, OrderDetailsActivity.class);
        // A created order finishes the cart screen and empties the stub's cart.
        assertTrue(cart.isFinishing());
        assertTrue(CartTest.serverCart().isEmpty());

        // The cart opened again is empty, and its badge is gone.
        ShoppingCartActivity.start(details);
        // start only records the intent, and next opens it as a fresh cart.
        ShoppingCartActivity again = next(details, ShoppingCartActivity.class);
        waitUntil("empty cart", () -> shows(again, "Корзина пуста"));
        // No view under the bottom navigation shows "1", the count the single seeded product gave
        // before.
        assertTrue(findText(again.findViewById(R.id.bottom_navigation), "1") == null);
    }

    @Test
    public void autopayLimitGoesWithTheOrder() throws Exception {
        ShoppingCartActivity cart = signedInCart("1004", "2");
        pickStore(cart, "Торнадо на Тверской");
        Fragment pickup = fragment(cart, 0);

        tap(pickup.getView().findViewById(R.id.shopping_cart_autopay_root));
        // The autopay sheet is taken as the page's first child fragment after the tap.
        DialogFragment sheet = (DialogFragment) pickup.getChildFragmentManager().getFragments().get(0);
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        EditText sum = sheetView.findViewById(R.id.auto_pay_max_sum);
        // A limit of 100 is below the order total and is refused with a toast. A limit of 500 is
        // accepted and checks the box.
        sum.setText("100");
        tap(sheetView.findViewById(R.id.auto_pay_payment));
        assertEquals("Сумма автооплаты не может быть меньше суммы заказа", ShadowToast.getTextOfLatestToast());

        sum.setText("500");
        tap(sheetView.findViewById(R.id.auto_pay_payment));
        assertTrue(((CheckBox) pickup.getView().findViewById(R.id.shopping_cart_autopay)).isChecked());

        // With autopay on, the order is confirmed on its own sheet.
        tap(pickup.getView().findViewById(R.id.cart_pickup_make_order));
        // The latest dialog is the confirmation sheet, which repeats the 500 limit.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(findText(confirm.getWindow().getDecorView(), "500") != null);
        tap(confirm.findViewById(R.id.dlg_create));
        next(cart, OrderDetailsActivity.class);
        // The stub stores the limit as auto_post_pay on the payment info.
        assertEquals(500, onlyOrder().getAsJsonObject("payment_info").get("auto_post_pay").getAsInt());
    }

    @Test
    public void bonusesPayAllButOneRouble() throws Exception {
        ShoppingCartActivity cart = signedInCart("1001", "2");
        pickStore(cart, "Торнадо на Тверской");
        View pickup = page(cart, 0);
        // The total comes straight from the cart API for the same shipping and store as the page,
        // so the expected spend needs no hard-coded prices.
        BigDecimal total = CartTest.cartApi().getCart(11, "101", null).blockingGet().getTotal();

        // The balance (650) exceeds the total: all of it but 1 ₽ is written off.
        tap(pickup.findViewById(R.id.cart_writeoff_radio));
        waitUntil("write-off row", () -> findText(pickup, "Оплачено бонусами") != null);
        assertTrue(findText(pickup.findViewById(R.id.shopping_cart_purchase), "1.00") != null);

        tap(pickup.findViewById(R.id.cart_pickup_make_order));
        next(cart, OrderDetailsActivity.class);
        // If the total were 300, spent would be 299 and the expected balance 650 - 299 = 351.
        // compareTo is used because BigDecimal.equals also compares scale.
        BigDecimal spent = total.subtract(BigDecimal.ONE);
        assertEquals(0, new BigDecimal("650").subtract(spent).compareTo(
                admin("GET", "/stub/users?phone=" + CartTest.PHONE, null).getAsJsonObject().get("balance").getAsBigDecimal()));
        // The order's stored total is the 1 rouble the bonuses left.
        assertEquals(0, BigDecimal.ONE.compareTo(onlyOrder().get("total").getAsBigDecimal()));
    }

    @Test
    public void missingStockIsShownBeforeOrdering() throws Exception {
        // Orange juice 4004 is out of stock at the store on Tverskaya.
        ShoppingCartActivity cart = signedInCart("4004", "1", "1001", "1");
        pickStore(cart, "Торнадо на Тверской");
        View pickup = page(cart, 0);

        // The cart learns the store's stock with the order's sync: the shop refuses this order.
        tap(pickup.findViewById(R.id.cart_pickup_make_order));
        // String.valueOf turns a missing toast into "null", so the poll doesn't throw before any
        // toast appears.
        waitUntil("refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("в магазине только 0"));

        // The next attempt warns first and shows the products on request.
        tap(pickup.findViewById(R.id.cart_pickup_make_order));
        Dialog warning = ShadowDialog.getLatestDialog();
        tap(warning.findViewById(R.id.not_available_show_products));
        assertTrue(findText(cart.findViewById(R.id.cart_products_recycler), "Сок Добрый апельсиновый") != null);
        // Neither attempt created an order.
        assertEquals(0, orders().size());
    }

    /** A delivery-only product in a pickup order is pointed out, and the order is made without it. */
    @Test
    public void singleWayProductIsLeftOutOfTheOrder() throws Exception {
        ShoppingCartActivity cart = signedInCart("4005", "1", "1001", "1");
        pickStore(cart, "Торнадо на Тверской");
        tap(page(cart, 0).findViewById(R.id.cart_pickup_make_order));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(findText(warning.getWindow().getDecorView(), "Можно оформить заказ без них") != null);
        // The warning comes before any order is created.
        assertEquals(0, orders().size());

        // Allowing the order sends it without 4005, which then stays alone in the server cart.
        tap(warning.findViewById(R.id.shipments_allow_make_order));
        next(cart, OrderDetailsActivity.class);
        JsonArray lines = onlyOrder().getAsJsonArray("products");
        assertEquals(1, lines.size());
        assertEquals("1001", lines.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(Set.of("4005"), CartTest.serverCart().keySet());
    }

    @Test
    public void paymentMethodOfALowRatingIsExplained() throws Exception {
        // Rating 3.5: paying after assembly is not offered to this user.
        signIn("79990000002");
        CartTest.seedCart("1001", "1");
        ShoppingCartActivity cart = CartTest.openCart(CartTest.home());
        View pickup = page(cart, 0);
        waitUntil("payment methods", () -> findText(pickup, "Картой после сборки") != null);
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.cart_card_upon_receipt_block).getVisibility());

        RadioButton later = pickup.findViewById(R.id.cart_online_card_upon_receipt_radio);
        // A click on the radio leaves it unchecked and opens a dialog that explains why.
        later.performClick();
        assertFalse(later.isChecked());
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(findText(why.getWindow().getDecorView(), "Способ доступен покупателям с рейтингом от 4") != null);
        tap(findText(why.getWindow().getDecorView(), "Подробнее об уровнях"));
        // The link opens the FAQ screen with its id passed as EXTRA_FAQ_ID.
        assertEquals("72", next(cart, FaqActivity.class).getIntent().getStringExtra("EXTRA_FAQ_ID"));
    }
}
