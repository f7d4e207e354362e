/*
 * Checks the store picker against the stub server. A signed-in user sees six items, narrows them
 * by typed text, likes one so it joins the favourites, and taps it to return it as the activity's
 * result. The location prompt raised at launch is answered with false. DeviceLocation's
 * process-wide state is reset around each test.
 */
package ru.zenrivia.store.address.shipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.location.DeviceLocation;
import shop.tornado.base.api.entities.pojo.address.ShipmentAddress;

public class StorePickerTest extends AppTestBase {

    /**
     * The user the picker lists stores for, and also the key for reading that user back from the
     * stub server.
     */
    private static final String PHONE = "79990000001";

    /** Location state a process keeps in static fields is left neither to nor by these tests. */
    @Before
    @After
    public void freshProcess() throws Exception {
        DeviceLocation.freshProcess();
    }

    /**
     * The picker lists the favourite and the other stores; typed text filters them, the heart
     * makes a store a favourite, and a tap returns it to the caller.
     */
    @Test
    public void storeSearchedLikedAndChosen() throws Exception {
        signIn(PHONE);
        // Launched with an explicit intent that carries no extras.
        ShipmentAddressActivity picker = launch(ShipmentAddressActivity.class,
                new Intent(app(), ShipmentAddressActivity.class));
        DeviceLocation.answerPrompt(false);
        RecyclerView list = picker.findViewById(R.id.shipment_address_recycler);
        // Both the store text and an adapter count of six are required, so the list has loaded
        // fully before it is filtered.
        waitUntil("stores", () -> shows(picker, "Торнадо на Тверской") && list.getAdapter().getItemCount() == 6);

        AutoCompleteTextView search = picker.findViewById(R.id.title_search_view);
        search.setText("Ленин");
        // Filtering runs asynchronously. Both the adapter count and the laid-out children must
        // reach two before index 1 is used.
        waitUntil("filtered list", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertTrue(shows(picker, "Торнадо на Ленинском"));

        // The liked row's store is later expected as 102, both on the server and as the returned
        // choice.
        list.getChildAt(1).findViewById(R.id.shipment_address_like).performClick();
        waitUntil("favourite on the server", () -> favourites().contains("102"));
        // After the like, the list is regrouped under the favourites heading and still has two
        // children.
        waitUntil("store among favourites", () -> shows(picker, "Любимые адреса") && list.getChildCount() == 2);

        // A tap finishes the picker at once, so its result is read without waiting.
        list.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ShipmentAddress chosen = shadowOf(picker).getResultIntent()
                .getParcelableExtra(ShipmentAddressActivity.SHIPMENT_ADDRESS_EXTRA);
        assertEquals("102", chosen.getId());
    }

    private static String favourites() {
        try {
            // Returns the favorite_stores array as JSON text, so contains("102") matches the id
            // inside it.
            return admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject().get("favorite_stores").toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
