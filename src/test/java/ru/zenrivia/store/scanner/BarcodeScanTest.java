/*
 * Drives barcode scanning in Robolectric against a stub server that admin(...) queries. The first
 * test reaches ScannerActivity from the search screen's menu and feeds codes straight to
 * ScannerSearchStoreFragment.handleResult. The second opens the loyalty card scanner inside
 * AddLoyaltyCardActivity through the scan helper. Codes come from ScanGoTest.code, and
 * ScanGoTest.allowCamera runs before any scanner fragment is looked up. Outcomes are read from the
 * latest toast, the next started activity, the texts on screen and the stub's stored data.
 */
package ru.zenrivia.store.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.profile.loyalty.add.AddLoyaltyCardActivity;
import ru.zenrivia.store.scanner.loyaltyCard.ScannerLoyaltyCardFragment;
import ru.zenrivia.store.scanner.scannerSearch.ScannerSearchStoreFragment;
import ru.zenrivia.store.search.SearchActivity;
import ru.zenrivia.store.search.result.ScannerSearchResultActivity;

public class BarcodeScanTest extends AppTestBase {

    /**
     * The search screen's scan button opens the scanner; the sound is switched off (kept in the
     * device's settings on the server), an unknown code is not found and scanning goes on, a known
     * code opens its product, and a code of two goods lists both.
     */
    @Test
    public void barcodeOpensTheProduct() throws Exception {
        SearchActivity search = launch(SearchActivity.class);
        // performIdentifierAction stands in for tapping the search-by-code toolbar item, and the
        // scanner then comes up as the next started activity.
        search.getNavigationToolbar().getMenu().performIdentifierAction(R.id.menu_search_code, 0);
        ScannerActivity scanner = follow(search, ScannerActivity.class);
        // The camera is granted and any pending Dexter permission screen is run before the
        // fragment is fetched, so the scanner can start.
        ScanGoTest.allowCamera(scanner);
        ScannerSearchStoreFragment fragment = (ScannerSearchStoreFragment) scanner.getSupportFragmentManager()
                .findFragmentById(R.id.scanner_fragment);

        scanner.getScannerSoundToggle().performClick();
        // One tap from the default turns the sound off, and the toast reads "Sound is off".
        assertEquals("Звук выключен", ShadowToast.getTextOfLatestToast());
        // admin throws checked exceptions, so this condition rethrows them as an AssertionError.
        waitUntil("setting on the server", () -> {
            try {
                JsonObject kv = admin("GET", "/stub/kv?param=android_scan_product", null).getAsJsonObject();
                // The stub must hold exactly one entry for this parameter, and its value must be
                // the string "false". An empty reply, from before the toggle was saved, fails the
                // size check.
                return kv.size() == 1 && "false".equals(kv.entrySet().iterator().next().getValue().getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // An unknown code shows "Product not found", and the same fragment keeps taking codes, as
        // the next calls show.
        fragment.handleResult(ScanGoTest.code("4600000000000"));
        waitUntil("not found", () -> "Товар не найден".equals(ShadowToast.getTextOfLatestToast()));
        fragment.handleResult(ScanGoTest.code("4601234567107"));
        // Any pending started activity ends the wait, and follow then expects that activity to be
        // ProductActivity.
        waitUntil("product", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        ProductActivity product = follow(scanner, ProductActivity.class);
        waitUntil("product card", () -> shows(product, "Спагетти Barilla №5 450 г"));

        // a code that two goods carry lists both
        fragment.handleResult(ScanGoTest.code("4601234567121"));
        waitUntil("results", () -> shadowOf(scanner).peekNextStartedActivity() != null);
        ScannerSearchResultActivity results = follow(scanner, ScannerSearchResultActivity.class);
        // This assertion is made once rather than waited on, so settle() runs first.
        settle();
        assertTrue(shows(results, "Сок Добрый яблочный 1 л") && shows(results, "Сок Добрый апельсиновый 1 л"));
    }

    /**
     * The card number is scanned instead of typed: the scanner closes and fills the number; a
     * blocked card is refused, a good one is linked and its points reach the user.
     */
    @Test
    public void scannedLoyaltyCardIsLinked() throws Exception {
        // This stub user has 650 points before linking and 950 after, so the good card is expected
        // to add 950 - 650 = 300.
        signIn("79990000001");
        AddLoyaltyCardActivity screen = launch(AddLoyaltyCardActivity.class);
        // The starting balance is awaited first so that the later 950 shows a change and not a
        // late first load.
        waitUntil("balance", () -> shows(screen, "650"));
        EditText number = screen.findViewById(R.id.add_loyalty_card_number);

        // The blocked card is scanned first; the scan must also fill the number field, as the next
        // line checks.
        scan(screen, "2990000000026");
        assertEquals("2990000000026", number.getText().toString());
        screen.findViewById(R.id.add_loyalty_card_add).performClick();
        // "The card is blocked": the refusal arrives only as a toast, and the field is then reused
        // for the good card.
        waitUntil("refusal", () -> "Карта заблокирована".equals(ShadowToast.getTextOfLatestToast()));

        scan(screen, "2990000000019");
        screen.findViewById(R.id.add_loyalty_card_add).performClick();
        waitUntil("linked card", () -> shows(screen, "2990000000019") && shows(screen, "950"));
        // The balance shown on screen must match the balance the stub server holds for the same
        // phone.
        assertEquals(950, admin("GET", "/stub/users?phone=79990000001", null).getAsJsonObject().get("balance").getAsInt());
    }

    /**
     * Scans one code into the loyalty card screen the way a user would: scan button, camera grant,
     * one result. It returns only after the scanner has closed, so callers can read the number
     * field at once.
     */
    private static void scan(AddLoyaltyCardActivity screen, String barcode) {
        screen.findViewById(R.id.add_loyalty_card_number_scan).performClick();
        ScanGoTest.allowCamera(screen);
        waitUntil("scanner", () -> screen.getSupportFragmentManager().findFragmentById(R.id.scanner_loyalty_card_fragment) != null);
        // While the scanner fragment is shown the add button is GONE, so it cannot be tapped
        // mid-scan.
        assertEquals(View.GONE, screen.findViewById(R.id.add_loyalty_card_add).getVisibility());
        ((ScannerLoyaltyCardFragment) screen.getSupportFragmentManager().findFragmentById(R.id.scanner_loyalty_card_fragment))
                .handleResult(ScanGoTest.code(barcode));
        // A single result removes the scanner fragment; the caller's check of the filled number
        // depends on waiting for this.
        waitUntil("scanner closed", () -> screen.getSupportFragmentManager().findFragmentById(R.id.scanner_loyalty_card_fragment) == null);
        assertTrue(screen.findViewById(R.id.add_loyalty_card_add).isShown());
    }
}
