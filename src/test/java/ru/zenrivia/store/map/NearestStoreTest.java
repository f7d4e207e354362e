package ru.zenrivia.store.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.location.DeviceLocation;
import ru.zenrivia.store.scanner.ScannerActivity;

public class NearestStoreTest extends AppTestBase {

    /** Location state a process keeps in static fields is left neither to nor by these tests. */
    @Before
    @After
    public void freshProcess() throws Exception {
        DeviceLocation.freshProcess();
    }

    /**
     * Far from every Scan&Go store the screen offers the store QR scan; inside a store (within
     * 500 m) it shows that store, and "yes" keeps it for Scan&Go and opens the scanner.
     */
    @Test
    public void nearestScanGoStoreFollowsTheUser() throws Exception {
        signIn("79990000001");
        DeviceLocation.grant();
        NearAddressMapActivity screen = launch(NearAddressMapActivity.class, new Intent(app(), NearAddressMapActivity.class));
        settle();

        long now = System.currentTimeMillis();
        DeviceLocation.fix(55.6500, 37.7440, now);
        waitUntil("scan offer", () -> screen.findViewById(R.id.near_address_scan_qr).isShown());

        DeviceLocation.fix(55.7645, 37.6065, now + 20000);
        TextView name = screen.findViewById(R.id.shipment_address_name);
        waitUntil("nearest store", () -> name.isShown() && "Торнадо на Тверской".equals(name.getText().toString()));

        screen.findViewById(R.id.positive).performClick();
        waitUntil("scanner", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ScannerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", app().getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().getScanGoShipmentId());
    }
}
