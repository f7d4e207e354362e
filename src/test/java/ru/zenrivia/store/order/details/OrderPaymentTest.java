/*
 * Covers paying for an order from its screen: with the card it holds, with a new card on the bank
 * page, after changing the payment method, with autopay, and with a card the bank declines. Orders
 * are placed and moved to J on the server first. The test then taps through the order screen and
 * follows the screens it starts for a result, handing each result back by hand with receiveResult.
 * The bank page is a real web form, so submitForm posts to it over HTTP as a browser would.
 * Outcomes are checked on the server's copy of the order.
 */
package ru.zenrivia.store.order.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ru.zenrivia.store.R;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.order.repeat.OrderRepeatPaymentActivity;

public class OrderPaymentTest extends OrderTestBase {

    /** An order of the seed user, assembled and waiting for its payment (J), on its screen. */
    private static OrderDetailsActivity waitingForPayment(String id) throws Exception {
        // P then J leaves the order assembled and waiting for payment, the state in which the
        // screen shows its pay button.
        moveTo(id, "P", "J");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Оплатить");
        return details;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity to) {
        ShadowActivity finished = shadowOf(from);
        // A result is only final once the screen finishes, so finishing is asserted before the
        // result is read.
        assertTrue(from.isFinishing());
        // receiveResult matches the request by the intent the finished screen was started with;
        // followForResult launches with exactly that intent.
        shadowOf(to).receiveResult(from.getIntent(), finished.getResultCode(), finished.getResultIntent());
    }

    /** Starts the screen the given one asked a result of. */
    private static <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        // getNextStartedActivityForResult consumes the queued request, unlike the peek calls used
        // elsewhere.
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    /** Submits a web page's form as the browser does (urlencoded POST); answers the status line and page or Location. */
    private static String submitForm(String url, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so that a 3xx answer's Location, the address the bank page
        // sends the browser back to, can be read.
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // For a 302 the answer is "302 " plus the Location. For 4xx and 5xx codes getInputStream
        // would throw, so the error stream is read instead.
        if (code / 100 == 3) return code + " " + c.getHeaderField("Location");
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return code + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** "Pay" with the card the order already holds; the pay screen closes back to the order. */
    @Test
    public void confirmPaysWithThePreselectedCard() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = waitingForPayment(id);
        // The screen shows the held card masked as "**** 1111"; the server's card number is
        // compared by its last four digits.
        assertTrue(shows(details, "**** 1111"));
        tap(details.findViewById(R.id.order_pay_confirm));
        OrderPayActivity payScreen = followForResult(details, OrderPayActivity.class);
        // The pay screen finishes by itself once the payment goes through, with RESULT_OK.
        waitUntil("paid", payScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payScreen).getResultCode());
        returnResult(payScreen, details);
        JsonObject order = serverOrder(id);
        // Paying moves the order from J to G.
        assertEquals("G", order.getAsJsonObject("status").get("type").getAsString());
        // substring(12) of a 16-character number keeps its last four digits.
        assertEquals("**** 1111", "**** " + order.getAsJsonObject("payment_info").getAsJsonObject("card")
                .get("number").getAsString().substring(12));
    }

    /** "another card" opens the bank page; a declined card is refused there, a good one pays and is saved. */
    @Test
    public void payWithANewCardOnTheBankPage() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = waitingForPayment(id);
        tap(details.findViewById(R.id.order_pay_label));
        RecyclerView cards = details.findViewById(R.id.order_pay_cards);
        // The card list is expected to hold three rows, and row 2 is tapped next.
        waitUntil("cards", () -> cards.getAdapter().getItemCount() == 3);
        tapItem(cards, 2);
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("PayBottomSheetDialog");
        tap(sheet.getView().findViewById(R.id.pay_dialog_new_card));
        // Only peeked, so the request stays queued. Its request code is checked against 322, and
        // its data is the bank form's address.
        waitUntil("bank page", () -> shadowOf(details).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadowOf(details).peekNextStartedActivityForResult();
        assertEquals(322, page.requestCode);
        String url = page.intent.getData().toString();

        // The first card number is refused: the page answers 200 with the decline message.
        // save_card=1 asks for the card to be kept.
        String declined = submitForm(url, "number=4000000000000002&valid_thru=10%2F30&cvc=123&owner=IVAN&save_card=1");
        assertTrue(declined, declined.startsWith("200 ") && declined.contains("Платёж отклонён банком"));
        String paid = submitForm(url, "number=5105105105105100&valid_thru=10%2F30&cvc=123&owner=IVAN&save_card=1");
        // The accepted card redirects to the app's return address with status=ok.
        assertTrue(paid, paid.contains("payment_notification.return?status=ok"));

        // The result the browser screen would return is delivered by hand; a fourth card row then
        // shows that the new card was saved.
        shadowOf(details).receiveResult(page.intent, Activity.RESULT_OK, null);
        waitUntil("new card listed", () -> cards.getAdapter().getItemCount() == 4);
        assertEquals("G", status(id));
    }

    /** The pay sheet, and the pay screen's success: no method chosen is refused; "card online" then pays. */
    @Test
    public void changePaymentMethodAndPayAgain() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = waitingForPayment(id);
        // The payment-method row opens the repeat-payment screen for a result.
        tap(details.findViewById(R.id.order_payment_method));
        OrderRepeatPaymentActivity repeat = followForResult(details, OrderRepeatPaymentActivity.class);
        RecyclerView cards = repeat.findViewById(R.id.repeat_bank_card);
        waitUntil("cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
        // With no method chosen, pay starts nothing and only shows a toast.
        tap(repeat.findViewById(R.id.repeat_pay_order));
        assertEquals(null, shadowOf(repeat).peekNextStartedActivityForResult());
        assertEquals("Неизвестная ошибка", latestToast());

        tap(repeat.findViewById(R.id.repeat_card_now_radio));
        // The card list is loaded again on each sign-in notice of the starting screen, and each
        // load picks the default card anew: let them all arrive before choosing another card.
        settle();
        // Row 1 is the second card, the one whose number ends in 4444 on the server afterwards.
        tapItem(cards, 1);
        tap(repeat.findViewById(R.id.repeat_pay_order));
        waitUntil("pay screen", () -> shadowOf(repeat).peekNextStartedActivityForResult() != null);
        OrderPayActivity pay = followForResult(repeat, OrderPayActivity.class);
        // On success the pay screen waits for its button before it finishes.
        waitShown(pay, "Оплата прошла успешно");
        tap(pay.findViewById(R.id.order_pay_go));
        // Results go back in order, pay to repeat and then repeat to details, and each screen must
        // already be finishing.
        returnResult(pay, repeat);
        returnResult(repeat, details);
        waitShown(details, "Картой онлайн");
        JsonObject order = serverOrder(id);
        // Method id 1 on the server goes with the "card online" text the screen shows.
        assertEquals(1, order.getAsJsonObject("payment_method").get("id").getAsInt());
        assertTrue(order.getAsJsonObject("payment_info").getAsJsonObject("card").get("number").getAsString().endsWith("4444"));
    }

    /** Autopay below the order sum is refused; a good sum is set on the order, then switched off. */
    @Test
    public void autopayIsSetAndSwitchedOff() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Подключить автоплатёж");
        tap(details.findViewById(R.id.order_auto_pay));
        // The autopay sheet is found as the first DialogFragment among the screen's fragments, not
        // by tag.
        DialogFragment sheet = (DialogFragment) details.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        EditText sum = sheet.getView().findViewById(R.id.auto_pay_max_sum);
        // 1 is below the order sum, so it is refused with a toast and the sheet stays open for the
        // next try.
        sum.setText("1");
        tap(sheet.getView().findViewById(R.id.auto_pay_payment));
        assertEquals("Сумма автооплаты не может быть меньше суммы заказа", latestToast());

        sum.setText("500");
        tap(sheet.getView().findViewById(R.id.auto_pay_payment));
        // 500 is accepted; the screen shows the limit and the server stores it in auto_post_pay.
        waitShown(details, "Автооплата включена: с карты спишется до 500 ₽");
        assertEquals(500, serverOrder(id).getAsJsonObject("payment_info").get("auto_post_pay").getAsInt());

        // Switching autopay off sets the server's auto_post_pay back to 0.
        tap(details.findViewById(R.id.order_auto_pay_cancel));
        waitShown(details, "Подключить автоплатёж");
        assertEquals(0, serverOrder(id).getAsJsonObject("payment_info").get("auto_post_pay").getAsInt());
    }

    /** A card the bank declines ends on the failure screen; "to the order" goes back unpaid. */
    @Test
    public void declinedCardShowsTheFailure() throws Exception {
        // A second seed user, signed in with its SMS code, whose order is held on card 1006; the
        // bank declines this card.
        signInAs("79990000002");
        String id = placePickupOrder("1006", null);
        OrderDetailsActivity details = waitingForPayment(id);
        tap(details.findViewById(R.id.order_pay_confirm));
        OrderPayActivity pay = followForResult(details, OrderPayActivity.class);
        waitShown(pay, "Оплата не прошла");
        assertTrue(shows(pay, "Оплатить заказ ещё раз можно в профиле"));
        tap(pay.findViewById(R.id.order_pay_go));
        // On failure the pay screen's button finishes it with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        // The order stays in J, and its payment status is not Y.
        assertEquals("J", status(id));
        assertFalse(serverOrder(id).get("payment_status").getAsString().equals("Y"));
    }
}
