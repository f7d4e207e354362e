package ru.zenrivia.store.order.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.request.CarRequest;
import ru.zenrivia.store.cart.renderer.TimePickerRendererView;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.time.OrderEditTimeActivity;
import ru.zenrivia.store.profile.car.AddCarActivity;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;

public class OrderPickupTest extends OrderTestBase {

    /** A ready order; "I'll take it in the shop" tells the shop and shows the in-shop block. */
    @Test
    public void readyInTheShop() throws Exception {
        signInWithPassword();
        String id = placeReadyOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Как вы хотите его получить?");
        tap(details.findViewById(R.id.order_ready_in_shop));
        waitUntil("reloaded", () -> !shows(details, "Как вы хотите его получить?"));
        assertTrue(details.findViewById(R.id.order_ready_in_shop_container).isShown());
        assertFalse("no cash desk number is promised", shows(details, "кассе"));
        assertTrue(serverOrder(id).get("is_user_ready").getAsBoolean());
    }

    /** "hand it to my car" sends the user's car; the screen shows the car and the countdown. */
    @Test
    public void readyAtTheCar() throws Exception {
        signInWithPassword();
        String id = placeReadyOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Выдача в машину");
        waitForCars(details, 2);
        tap(details.findViewById(R.id.order_ready_car));
        waitShown(details, "Заказ вынесут к машине через");
        waitShown(details, "А123ВС");
        assertTrue(shows(details, "Lada"));
        JsonObject order = serverOrder(id);
        assertEquals("1005", order.getAsJsonObject("car").get("id").getAsString());
        assertTrue(order.get("is_user_ready").getAsBoolean());
    }

    /** Without any car, "hand it to my car" opens the new car form; the car added there goes to the order. */
    @Test
    public void readyAtTheCarWithoutACarAsksForOne() throws Exception {
        signInAs("79990000002");
        String id = placePickupOrder("1006", null);
        admin("POST", "/stub/orders/" + id + "/status", "{\"status\":\"G\",\"force\":true}");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Выдача в машину");
        waitForCars(details, 1);
        tap(details.findViewById(R.id.order_ready_car));
        Intent addCar = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(AddCarActivity.class.getName(), addCar.getComponent().getClassName());
        CarRequest car = new CarRequest();
        car.setModelId("2");
        car.setNumber("В777ОР");
        car.setRegionId("77");
        car.setColor("#000000");
        app().getRepositoriesFacade().getProfileRepository().createCar(car).blockingAwait();
        shadowOf(details).receiveResult(addCar, Activity.RESULT_OK, null);
        waitShown(details, "В777ОР");
        assertEquals("В777ОР", serverOrder(id).getAsJsonObject("car").get("number").getAsString());
    }

    /** The user's cars, and the "add car" item after them, load beside the order. */
    private static void waitForCars(OrderDetailsActivity details, int items) {
        RecyclerView cars = details.findViewById(R.id.order_user_cars);
        waitUntil("cars", () -> cars.getAdapter().getItemCount() == items);
    }

    /**
     * The pickup time screen, as the order screen's date button starts it (the order screen
     * hides that button in every status, so a user can't reach it; its click is run directly).
     * A new slot is saved and the order screen reloads it.
     */
    @Test
    public void editThePickupTime() throws Exception {
        signInWithPassword();
        String id = placePickupOrder();
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Дата и время");
        View choiceDate = details.findViewById(R.id.order_choice_date);
        assertFalse(choiceDate.isShown());
        choiceDate.performClick();
        OrderEditTimeActivity edit = launch(OrderEditTimeActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent);
        RecyclerView dates = edit.findViewById(R.id.order_edit_time_picker);
        RecyclerView times = edit.findViewById(R.id.order_edit_time_time_picker);
        waitUntil("calendar", () -> dates.getAdapter().getItemCount() > 1);
        tapItem(dates, 1);
        waitUntil("slots", () -> times.getAdapter().getItemCount() > 1);
        tapItem(times, 1);
        TimeInterval chosen = ((TimePickerRendererView.TimePickerRendererModel)
                ((RendererRecyclerAdapter) times.getAdapter()).getItem(1)).getIntervalTime();
        tap(edit.findViewById(R.id.order_edit_time_done));
        waitUntil("saved", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(details).receiveResult(edit.getIntent(), Activity.RESULT_OK, null);
        waitShown(details, chosen.getFrom() + " - " + chosen.getTo());
        JsonObject time = serverOrder(id).getAsJsonObject("shipping").getAsJsonObject("time");
        assertEquals(chosen.getFrom(), time.getAsJsonObject("interval").get("from").getAsString());
    }
}
