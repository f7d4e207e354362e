/*
 * Tests how the store screen, NearAddressMapActivity, picks the Scan&Go store: by the device
 * location, by a scanned store QR, or by a QR link that DeepLinkActivity receives. Each test ends
 * with ScannerActivity started, and scanGoStore checks the store id saved in preferences.
 * storeScreen grants location before launching, and the tests fix a position only afterwards.
 * assertScannerOpened takes the started intent off the queue. Store QR texts and Result objects
 * come from ScanGoTest.qr, and the QR fragment from ScanGoTest.storeQr.
 */
package ru.zenrivia.store.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.deeplink.DeepLinkActivity;
import ru.zenrivia.store.location.DeviceLocation;
import ru.zenrivia.store.map.NearAddressMapActivity;

public class ScanGoStoreTest extends AppTestBase {

    /**
     * Reads the saved Scan&Go store id; the tests check it only after the scanner has started,
     * once the choice is made.
     */
    private static String scanGoStore() {
        return app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().getScanGoShipmentId();
    }

    /** The store screen as the home "in store" tile opens it, with the device's location allowed. */
    private static NearAddressMapActivity storeScreen() {
        // Location is allowed before launch, so the screen starts with the permission already in
        // place.
        DeviceLocation.grant();
        NearAddressMapActivity screen = launch(NearAddressMapActivity.class, new Intent(app(), NearAddressMapActivity.class));
        // Start-up is settled before the caller fixes a location, so the fix arrives at a screen
        // that is already running.
        settle();
        return screen;
    }

    private static void assertScannerOpened(NearAddressMapActivity screen) {
        // peek waits without taking the intent off the queue; getNextStartedActivity then removes
        // it, so a later check sees only newer starts.
        waitUntil("scanner", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ScannerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A buyer who scanned goods in store 101 walks into store 102; the screen shows 102 and
     * "yes" empties the 101 Scan&Go cart (server and phone) before 102 becomes the Scan&Go store.
     */
    @Test
    public void anotherStoreStartsWithAnEmptyCart() throws Exception {
        // The session token is fetched before any preference or cart call, as ScanGoTest.scanner
        // also does.
        RepositoriesFacade f = app().getRepositoriesFacade();
        f.getAuthRepository().getSessionToken().blockingGet();
        // Store 101 is saved first, so the location of store 102 means a change of store.
        f.getPreferencesRepository().savePreferences(p -> {
            p.setScanGoShipmentId("101");
            return p;
        }).blockingGet();
        // The milk row is put both in the phone's database and in the server cart, and the server
        // cart is checked to hold exactly 1 product before the screen opens.
        ScannerProductEntity milk = new ScannerProductEntity();
        milk.setBarcode("4601234567015");
        milk.setName("Молоко Простоквашино 3,2% 930 мл");
        milk.setPrice("89.90");
        milk.setAmountInCart(BigDecimal.ONE);
        f.getScannerProductRepository().insert(milk).blockingGet();
        f.getScanGoRepository().addInCart(Collections.singletonList(milk)).blockingGet();
        assertEquals(1, f.getScanGoRepository().getCart().blockingGet().getFilledInCartProducts().size());

        NearAddressMapActivity screen = storeScreen();
        // The fix is stamped with the current time and placed where the screen is expected to name
        // store 102, "Торнадо на Ленинском".
        DeviceLocation.fix(55.6992, 37.5633, System.currentTimeMillis());
        TextView name = screen.findViewById(R.id.shipment_address_name);
        waitUntil("store 102", () -> name.isShown() && "Торнадо на Ленинском".equals(name.getText().toString()));
        // positive is the "yes" button; the cart must be emptied before the scanner opens and
        // before 102 is saved.
        screen.findViewById(R.id.positive).performClick();
        assertScannerOpened(screen);
        assertEquals("102", scanGoStore());
        // The phone's scanned rows are gone.
        assertTrue(f.getScannerProductRepository().getAll().blockingGet().isEmpty());
        // Store 101 is saved again so that getCart reads 101's server cart rather than 102's.
        f.getPreferencesRepository().savePreferences(p -> {
            p.setScanGoShipmentId("101");
            return p;
        }).blockingGet();
        assertTrue(f.getScanGoRepository().getCart().blockingGet().getFilledInCartProducts().isEmpty());
    }

    /**
     * Far from every Scan&Go store the buyer scans the store's QR code; a store without Scan&Go
     * is not found and scanning goes on, the QR of store 102 shows that store, and "yes" opens the
     * scanner there.
     */
    @Test
    public void storeQrChoosesTheStore() throws Exception {
        NearAddressMapActivity screen = storeScreen();
        // This point is far from every Scan&Go store, so the screen offers QR scanning instead of
        // a store.
        DeviceLocation.fix(55.6000, 37.9000, System.currentTimeMillis());
        waitUntil("scan offer", () -> screen.findViewById(R.id.near_address_scan_qr).isShown());
        screen.findViewById(R.id.near_address_scan_qr).performClick();
        ScanGoTest.allowCamera(screen);

        // The stub's QR for store 103, a store without Scan&Go, makes the screen show a "not
        // found" dialog.
        ScanGoTest.storeQr(screen).handleResult(ScanGoTest.qr("103"));
        waitUntil("not found", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog notFound = ShadowDialog.getLatestDialog();
        // The dialog's text is "No store found for this QR code".
        assertTrue(findText(notFound.getWindow().getDecorView(), "Магазин по этому QR-коду не найден") != null);
        // Closing the dialog with negative leaves QR scanning open, so storeQr can find the
        // fragment again.
        notFound.findViewById(R.id.negative).performClick();
        settle();

        // A fresh lookup fetches the QR fragment rather than reusing the earlier reference.
        ScanGoTest.storeQr(screen).handleResult(ScanGoTest.qr("102"));
        TextView name = screen.findViewById(R.id.shipment_address_name);
        waitUntil("store 102", () -> name.isShown() && "Торнадо на Ленинском".equals(name.getText().toString()));
        screen.findViewById(R.id.positive).performClick();
        assertScannerOpened(screen);
        assertEquals("102", scanGoStore());
    }

    /**
     * The store's QR opened by the phone's camera is a link the app takes: it opens the store
     * screen with that store chosen, which goes straight on to the scanner.
     */
    @Test
    public void cameraOpensTheStoreQrInTheApp() throws Exception {
        // The store QR text is used directly as the link's URI.
        String qr = ScanGoTest.qr("101").getText();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(qr)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Exactly one activity answers a browsable VIEW of this URI, and it must be
        // DeepLinkActivity.
        List<ResolveInfo> handlers = app().getPackageManager().queryIntentActivities(view, 0);
        assertEquals(1, handlers.size());
        assertEquals(DeepLinkActivity.class.getName(), handlers.get(0).activityInfo.name);

        // The same intent, with its action, data and category kept, is pointed at DeepLinkActivity
        // explicitly for launching.
        DeepLinkActivity link = launch(DeepLinkActivity.class, view.setClassName(app(), DeepLinkActivity.class.getName()));
        // Activities that DeepLinkActivity starts before the store screen are taken off the queue,
        // and the wait continues. The wait ends only when the next started activity is
        // NearAddressMapActivity.
        waitUntil("store screen", () -> {
            Intent next = shadowOf(link).peekNextStartedActivity();
            if (next != null && !NearAddressMapActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(link).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        NearAddressMapActivity screen = follow(link, NearAddressMapActivity.class);
        // There is no click on "yes" here: a store that arrives with the link sends the screen
        // straight on to the scanner.
        assertScannerOpened(screen);
        assertEquals("101", scanGoStore());
        assertEquals("Торнадо на Тверской", ((TextView) screen.findViewById(R.id.shipment_address_name)).getText().toString());
    }
}
