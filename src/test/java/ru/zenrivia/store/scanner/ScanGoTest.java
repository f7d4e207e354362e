/*
 * Runs Scan&Go tests end to end and holds static helpers that the other scanner tests call.
 * scanner(storeId) saves the store, launches ScannerActivity and grants the camera. scanGo then
 * returns the fragment whose handleResult takes codes. Scanned goods go into the phone's rows
 * (localCart), and opening the cart sheet sends them to the server cart (serverCart). Payment runs
 * from the sheet through a confirm dialog to OrderPayActivity, or from the pay-at-cashier button
 * to ScannerPaymentActivity. Results are checked through the stub's orders via admin.
 */
package ru.zenrivia.store.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.entities.pojo.scango.ScanGoCart;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.order.pay.OrderPayActivity;
import ru.zenrivia.store.scanner.qrStore.ScannerQrStoreFragment;
import ru.zenrivia.store.scanner.scannerCartFragment.ScannerCartBottomSheet;
import ru.zenrivia.store.scanner.scannerFragment.ScannerScanGoFragment;
import ru.zenrivia.store.scanner.scannerPayment.ScannerPaymentActivity;
import ru.zenrivia.store.ui.CountDrawable;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ScanGoTest extends AppTestBase {

    /**
     * This buyer's cards are accepted; other tests sign in other phones, one without cards and one
     * with a card that is declined.
     */
    static final String PHONE = "79990000001";

    /**
     * Builds a camera result carrying only the text and the EAN-13 format; the raw bytes and the
     * result points are null.
     */
    static Result code(String text) {
        return new Result(text, null, null, BarcodeFormat.EAN_13);
    }

    /** Answers the camera permission request Dexter opened from the screen. */
    static void allowCamera(Activity from) {
        // The permission is granted on the application first so the check passes. If a Dexter
        // screen is next in the queue, it is taken off and set up so that the request started from
        // the screen can finish.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next != null && DexterActivity.class.getName().equals(next.getComponent().getClassName())) {
            build(DexterActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        }
        settle();
    }

    /** The Scan&Go scanner as the store choice opens it, in the store chosen there. */
    static ScannerActivity scanner(String storeId) {
        // The session token is fetched before the store is saved and the scanner starts, so the
        // scanner has a session to use.
        app().getRepositoriesFacade().getAuthRepository().getSessionToken().blockingGet();
        app().getRepositoriesFacade().getPreferencesRepository().savePreferences(p -> {
            p.setScanGoShipmentId(storeId);
            return p;
        }).blockingGet();
        // The scanner is launched directly with the two extras the store choice passes, skipping
        // the store screen.
        Intent intent = new Intent(app(), ScannerActivity.class)
                .putExtra(ScannerActivity.EXTRA_IGNORE_STATUS, "Y").putExtra(ScannerActivity.EXTRA_LOCAL_CART, true);
        ScannerActivity scanner = launch(ScannerActivity.class, intent);
        allowCamera(scanner);
        return scanner;
    }

    static ScannerScanGoFragment scanGo(ScannerActivity scanner) {
        return (ScannerScanGoFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.scanner_fragment);
    }

    static String badge(ScannerActivity scanner) {
        // The count comes from the CountDrawable layer of the cart icon. It counts rows, not
        // units: two bottles of milk stay "1", and apples then make "2".
        LayerDrawable cart = (LayerDrawable) ((ImageView) scanner.findViewById(R.id.scanner_image_cart)).getDrawable();
        return ((CountDrawable) cart.findDrawableByLayerId(R.id.shopping_cart_menu_badge)).getCount();
    }

    /** The text of the view, with no-break spaces as plain ones. */
    static String text(Activity screen, int id) {
        // Prices put U+00A0 before the ruble sign; replacing it lets tests compare with strings
        // such as "89.90 ₽".
        return ((TextView) screen.findViewById(id)).getText().toString().replace('\u00a0', ' ');
    }

    /**
     * Returns every scanned row in the phone's database, whatever store it belongs to.
     */
    static List<ScannerProductEntity> localCart() {
        return app().getRepositoriesFacade().getScannerProductRepository().getAll().blockingGet();
    }

    /** Scanned codes show the product card and go into the local Scan&Go cart; deleting takes them out. */
    @Test
    public void scanProductsInTheStore() {
        ScannerActivity scanner = scanner("101");
        ScannerScanGoFragment fragment = scanGo(scanner);
        // An unknown code comes first; it must only show a toast and leave the scanner working.
        fragment.handleResult(code("4600000000000"));
        waitUntil("not found", () -> "Товар не найден".equals(ShadowToast.getTextOfLatestToast()));

        fragment.handleResult(code("4601234567015"));
        waitUntil("milk in the cart", () -> "1".equals(badge(scanner)));
        assertTrue(shows(scanner, "Молоко Простоквашино 3,2% 930 мл"));
        // The milk card must also show a "-11%" label.
        assertTrue(shows(scanner, "-11%"));
        assertEquals("89.90 ₽", text(scanner, R.id.product_price));
        // A second scan of the same code adds one unit, and the price line shows the row total,
        // 89.90 × 2 = 179.80.
        fragment.handleResult(code("4601234567015"));
        waitUntil("two bottles", () -> "179.80 ₽".equals(text(scanner, R.id.product_price)));

        // The weighed apples go in as 0.532 kg rather than as one unit, shown as "532 г" with the
        // price for that weight.
        fragment.handleResult(code("2200123005328"));
        waitUntil("apples in the cart", () -> "2".equals(badge(scanner)));
        assertTrue(shows(scanner, "Яблоки Гала"));
        assertEquals("79.27 ₽ / 0.532 кг", text(scanner, R.id.product_price));
        assertEquals("532 г", text(scanner, R.id.product_weight));
        waitUntil("phone's cart", () -> localCart().size() == 2);
        for (ScannerProductEntity row : localCart()) {
            // The milk row holds 2 and the apples row 0.532. getSend is 0 for every row, because
            // no cart sheet has been opened yet.
            assertEquals(row.getBarcode().equals("4601234567015") ? new BigDecimal(2) : new BigDecimal("0.532"), row.getAmountInCart());
            assertEquals(0, row.getSend());
        }

        // the weighed apples taken back out leave the phone's cart
        tap(scanner.findViewById(R.id.product_amount_delete));
        waitUntil("apples removed", () -> localCart().size() == 1);
    }

    /** The cart sheet sends the scanned goods to the server and shows its cart. */
    @Test
    public void scanGoCart() {
        ScannerActivity scanner = scanner("101");
        ScannerScanGoFragment fragment = scanGo(scanner);
        fragment.handleResult(code("4601234567015"));
        waitUntil("milk", () -> "1".equals(badge(scanner)));
        fragment.handleResult(code("4601234567107"));
        waitUntil("pasta", () -> "2".equals(badge(scanner)));
        scanner.findViewById(R.id.scanner_image_cart).performClick();
        // The sheet is a child fragment of the scan fragment, and its view exists only after it is
        // attached.
        waitUntil("sheet", () -> sheet(fragment) != null && sheet(fragment).getView() != null);
        ScannerCartBottomSheet sheet = sheet(fragment);
        // Opening the sheet sends both rows to the server cart.
        waitUntil("server cart", () -> serverCart().getFilledInCartProducts().size() == 2);
        // 248.90 is the milk's 89.90 plus the pasta; one more bottle below makes 248.90 + 89.90 =
        // 338.80.
        waitUntil("sheet total", () -> findText(sheet.getView(), "248.90") != null);
        assertTrue(findText(sheet.getView(), "Спагетти Barilla №5 450 г") != null);

        row(sheet, "Молоко").findViewById(R.id.product_amount_plus).performClick();
        waitUntil("two bottles on the server", () -> amountOnServer("4601234567015").compareTo(new BigDecimal(2)) == 0);
        waitUntil("new total", () -> findText(sheet.getView(), "338.80") != null);
        // Minus on a single pasta removes the row from the server cart as well as from the sheet.
        row(sheet, "Спагетти").findViewById(R.id.product_amount_minus).performClick();
        waitUntil("pasta removed on the server", () -> serverCart().getFilledInCartProducts().size() == 1);
        waitUntil("pasta gone", () -> findText(sheet.getView(), "Спагетти") == null);

        // a guest is asked to log in before paying
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.scanner_cart_go_to_payment).getVisibility());
        // The sheet's login button must start AuthPhoneActivity, checked right away without
        // waiting.
        sheet.getView().findViewById(R.id.scanner_cart_auth).performClick();
        assertEquals(AuthPhoneActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A signed-in buyer pays the Scan&Go cart in the app with the default card, then scans the
     * exit QR: another store's QR is refused, this store's confirms and leads to the order.
     */
    @Test
    public void payInTheAppAndLeaveTheStore() throws Exception {
        signIn(PHONE);
        ScannerActivity scanner = scanner("101");
        View sheet = cartWithMilk(scanner);
        RecyclerView cards = sheet.findViewById(R.id.cart_pickup_bank_card);
        // For this buyer the list must hold 3 items, and that count includes the add-card row that
        // a buyer without cards sees alone.
        waitUntil("cards", () -> cards.getAdapter().getItemCount() == 3);
        confirmPayment(sheet);

        waitUntil("payment screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        OrderPayActivity pay = follow(scanner, OrderPayActivity.class);
        // The scan button appears once the payment succeeds; the declined test expects it hidden.
        waitUntil("paid", () -> pay.findViewById(R.id.order_pay_scan).isShown());
        // The order id is read from the payment screen's intent and then looked up on the stub;
        // "C" is the status expected here, and the declined test expects "J".
        String orderId = pay.getIntent().getStringExtra("EXTRA_ORDER_ID");
        JsonObject order = admin("GET", "/stub/orders/" + orderId, null).getAsJsonObject();
        assertEquals("C", order.getAsJsonObject("status").get("type").getAsString());
        // Once paid, the phone's rows are cleared.
        waitUntil("phone's cart emptied", () -> localCart().isEmpty());

        pay.findViewById(R.id.order_pay_scan).performClick();
        allowCamera(pay);
        // Store 102's QR does not match this order's store 101: the toast asks the buyer to scan
        // the exit QR again, and the scan button stays for a retry.
        storeQr(pay).handleResult(qr("102"));
        waitUntil("refused", () -> "Неверный код. Отсканируйте QR-код на выходе ещё раз".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.order_pay_scan).isShown());
        pay.findViewById(R.id.order_pay_scan).performClick();
        // Each tap opens a new QR scanner, so the camera is granted again.
        allowCamera(pay);
        storeQr(pay).handleResult(qr("101"));
        waitUntil("confirmed", () -> shows(pay, "Покупка оплачена и подтверждена. Спасибо!"));
        pay.findViewById(R.id.order_pay_go).performClick();
        OrderDetailsActivity details = follow(pay, OrderDetailsActivity.class);
        waitUntil("order details", () -> shows(details, orderId));
    }

    /**
     * The buyer chooses to pay at the cashier: the screen shows the sum, weighed goods
     * included, as a QR code, the cashier reads it and takes the payment, the server turns the cart
     * into a paid order, and the phone keeps no row of that store's cart.
     */
    @Test
    public void payAtTheCashier() throws Exception {
        signIn(PHONE);
        ScannerActivity scanner = scanner("101");
        ScannerScanGoFragment fragment = scanGo(scanner);
        fragment.handleResult(code("4601234567015"));
        waitUntil("milk", () -> "1".equals(badge(scanner)));
        fragment.handleResult(code("2200123005328"));
        waitUntil("apples, 0.532 kg", () -> "2".equals(badge(scanner)));
        scanner.findViewById(R.id.scanner_image_cart).performClick();
        waitUntil("sheet", () -> sheet(fragment) != null && sheet(fragment).getView() != null);
        View sheet = sheet(fragment).getView();
        // 169.17 is milk plus weighed apples, 89.90 + 79.27, and the server must hold both rows.
        // Every local row is tagged with store 101.
        waitUntil("cart on the server", () -> findText(sheet, "169.17") != null && serverCart().getFilledInCartProducts().size() == 2);
        assertTrue(localCart().stream().allMatch(row -> "101".equals(row.getShopId())));

        sheet.findViewById(R.id.scanner_cart_pay_card).performClick();
        waitUntil("payment screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        ScannerPaymentActivity payment = follow(scanner, ScannerPaymentActivity.class);
        assertTrue(shows(payment, "Покажите QR-код на кассе для оплаты"));
        waitUntil("cost rows", () -> shows(payment, "Итого"));
        // The sum is read back by decoding the QR bitmap shown on the screen, not from any text
        // view.
        String sum = readQr(((BitmapDrawable) ((ImageView) payment.findViewById(R.id.scanner_cart_price_qr)).getDrawable()).getBitmap());
        assertEquals("169.17 ₽", sum.replace('\u00a0', ' '));

        String token = app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().getAuthToken();
        // The stub stands in for the cashier. The amount is stripped to digits and dots, so
        // "169.17 ₽" is sent as "169.17", and the buyer's auth token links the payment to this
        // user.
        JsonObject paid = admin("POST", "/stub/scango/cashier", "{\"store_id\":\"101\",\"amount\":\""
                + sum.replaceAll("[^0-9.]", "") + "\",\"auth_token\":\"" + token + "\"}").getAsJsonObject();
        String orderId = paid.get("order_id").getAsString();
        JsonObject order = admin("GET", "/stub/orders/" + orderId, null).getAsJsonObject();
        assertEquals("C", order.getAsJsonObject("status").get("type").getAsString());
        // The check code the cashier call returns must be the one stored on the new order.
        assertEquals(paid.get("check_code").getAsString(), order.get("stub_check_code").getAsString());
        assertTrue(serverCart().getFilledInCartProducts().isEmpty());
        waitUntil("the phone's cart of the store emptied", () -> localCart().isEmpty());
    }

    /**
     * Copies the bitmap's pixels row by row, with the width as the stride, into a ZXing luminance
     * source. It binarizes them and decodes a single QR code. When no code is found, decode
     * throws, and the test fails.
     */
    static String readQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The cart sheet of a buyer who scanned one bottle of milk in store 101. */
    static View cartWithMilk(ScannerActivity scanner) {
        ScannerScanGoFragment fragment = scanGo(scanner);
        fragment.handleResult(code("4601234567015"));
        waitUntil("milk", () -> "1".equals(badge(scanner)));
        scanner.findViewById(R.id.scanner_image_cart).performClick();
        // The sheet counts only once its price for one bottle, 89.90, is shown.
        waitUntil("sheet", () -> sheet(fragment) != null && sheet(fragment).getView() != null
                && findText(sheet(fragment).getView(), "89.90") != null);
        // the sheet sends the scanned rows and stores the server's cart (rows with their cart ids)
        waitUntil("cart synced", () -> {
            List<ScannerProductEntity> rows = localCart();
            // A non-null cart id means the server's cart has been written back to the phone's row.
            return rows.size() == 1 && rows.get(0).getCartId() != null;
        });
        // The sheet's view is fetched again instead of holding an earlier reference.
        return sheet(fragment).getView();
    }

    /**
     * The payment button is hidden for a guest, so callers sign in first. It assumes the latest
     * dialog is the AlertDialog that the button opens, and presses its positive button.
     */
    static void confirmPayment(View sheet) {
        waitUntil("payment button", () -> sheet.findViewById(R.id.scanner_cart_go_to_payment).isShown());
        sheet.findViewById(R.id.scanner_cart_go_to_payment).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Without a bank card no order is made: the sheet asks for a card and the goods stay. */
    @Test
    public void payingWithoutACardAsksForOne() throws Exception {
        signIn("79990000005");
        ScannerActivity scanner = scanner("101");
        View sheet = cartWithMilk(scanner);
        RecyclerView cards = sheet.findViewById(R.id.cart_pickup_bank_card);
        // A buyer without cards sees only the add-card row.
        waitUntil("only the add-card row", () -> cards.getAdapter().getItemCount() == 1);
        confirmPayment(sheet);
        waitUntil("card asked for", () -> "Укажите банковскую карту".equals(ShadowToast.getTextOfLatestToast()));
        // No order exists for this phone, and the scanned row stays both on the phone and on the
        // server.
        assertEquals(0, admin("GET", "/stub/orders?phone=79990000005", null).getAsJsonArray().size());
        assertEquals(1, localCart().size());
        waitUntil("goods kept on the server", () -> serverCart().getFilledInCartProducts().size() == 1);
    }

    /** A declined card leaves the Scan&Go order unpaid, and the screen says so. */
    @Test
    public void declinedCardLeavesTheOrderUnpaid() throws Exception {
        signIn("79990000002");
        ScannerActivity scanner = scanner("101");
        confirmPayment(cartWithMilk(scanner));
        waitUntil("payment screen", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        OrderPayActivity pay = follow(scanner, OrderPayActivity.class);
        // "Payment failed" is shown; the go button stays visible and the exit-QR scan button is
        // hidden.
        waitUntil("failure", () -> shows(pay, "Оплата не прошла"));
        assertTrue(pay.findViewById(R.id.order_pay_go).isShown());
        assertFalse(pay.findViewById(R.id.order_pay_scan).isShown());
        JsonObject order = admin("GET", "/stub/orders/" + pay.getIntent().getStringExtra("EXTRA_ORDER_ID"), null).getAsJsonObject();
        assertEquals("J", order.getAsJsonObject("status").get("type").getAsString());
    }

    /** The store QR text the server prints for the store, as the camera reads it. */
    static Result qr(String storeId) throws Exception {
        // The stub returns the QR text for the store; the same text also serves as the deep link
        // in ScanGoStoreTest.
        String text = admin("GET", "/stub/scango/qr?store_id=" + storeId, null).getAsJsonObject().get("qr").getAsString();
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    /** The store QR scanner the screen has opened. */
    static ScannerQrStoreFragment storeQr(FragmentActivity host) {
        // The QR fragment is added after the tap and the camera grant, so it is awaited before the
        // cast.
        waitUntil("QR scanner", () -> host.getSupportFragmentManager().findFragmentById(R.id.scanner_qr_fragment) != null);
        return (ScannerQrStoreFragment) host.getSupportFragmentManager().findFragmentById(R.id.scanner_qr_fragment);
    }

    /**
     * Searches only the RecyclerView children that are currently attached, and returns the first
     * one whose view tree findText matches. A row that is not attached ends the test with an
     * AssertionError.
     */
    static View row(ScannerCartBottomSheet sheet, String name) {
        RecyclerView list = sheet.getView().findViewById(R.id.cart_products_recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Returns ZERO when the server cart has no row for the barcode, so callers can keep comparing
     * while they wait for a sync.
     */
    static BigDecimal amountOnServer(String barcode) {
        for (Product p : serverCart().getFilledInCartProducts()) {
            if (barcode.equals(p.getBarcode())) return p.getAmountInCart();
        }
        return BigDecimal.ZERO;
    }

    /**
     * Returns null until a cart sheet is among the child fragments, which is why callers wait on
     * it.
     */
    static ScannerCartBottomSheet sheet(ScannerScanGoFragment fragment) {
        for (Fragment f : fragment.getChildFragmentManager().getFragments()) {
            if (f instanceof ScannerCartBottomSheet) return (ScannerCartBottomSheet) f;
        }
        return null;
    }

    /**
     * Makes a blocking read of the server's Scan&Go cart through the repository, as the app itself
     * sees it.
     */
    static ScanGoCart serverCart() {
        return app().getRepositoriesFacade().getScanGoRepository().getCart().blockingGet();
    }
}
