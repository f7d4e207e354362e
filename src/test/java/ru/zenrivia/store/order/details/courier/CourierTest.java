package ru.zenrivia.store.order.details.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.yandex.mapkit.map.PlacemarkMapObject;

import org.junit.Test;

import java.lang.reflect.Field;

import ru.zenrivia.store.R;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

public class CourierTest extends OrderTestBase {

    /** Latitude of the courier's mark on the screen's map, or NaN while there is none. */
    private static double courierLat(Activity screen) {
        try {
            Field field = screen.getClass().getDeclaredField("mCourierPlacemark");
            field.setAccessible(true);
            PlacemarkMapObject mark = (PlacemarkMapObject) field.get(screen);
            return mark == null ? Double.NaN : mark.getGeometry().getLatitude();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * While the order is on its way, the order screen's map follows the courier from the
     * store to the address; the full-screen map (started as the order screen's "where is the
     * courier" button starts it; the order screen keeps that button hidden) does too and shows the
     * time left.
     */
    @Test
    public void courierMovesOnTheMaps() throws Exception {
        signInWithPassword();
        String id = placeDeliveryOrder();
        moveTo(id, "P", "J", "H");
        assertEquals("H", status(id));
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Доставляется");
        assertTrue(details.findViewById(R.id.order_delivery_map_container).isShown());
        waitUntil("courier on the map", () -> !Double.isNaN(courierLat(details)));
        double start = courierLat(details);
        waitUntil("courier moves", () -> courierLat(details) != start);
        double address = 55.7522;
        assertTrue(Math.abs(courierLat(details) - address) < Math.abs(start - address));

        View button = details.findViewById(R.id.order_delivery_courier);
        assertFalse(button.isShown());
        button.performClick();
        CourierActivity courier = follow(details, CourierActivity.class);
        waitShown(courier, "До доставки:");
        waitUntil("courier on the full map", () -> !Double.isNaN(courierLat(courier)));
        double first = courierLat(courier);
        waitUntil("courier moves on the full map", () -> courierLat(courier) != first);
    }
}
