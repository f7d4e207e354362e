package ru.zenrivia.store.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import ru.zenrivia.base.ui.PaginationRendererView;
import ru.zenrivia.store.R;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.profile.ProfileActivity;

public class OrdersTest extends OrderTestBase {

    /** "all orders" on the profile lists every order with its status colour and unread chat mark. */
    @Test
    public void historyListsTheOrdersAndOpensOne() throws Exception {
        signInWithPassword();
        String cancelled = placePickupOrder();
        String active = placePickupOrder();
        // Only the first order is moved to I, so the list holds one order in each state. The chat
        // message posted through the admin route on the other order is what gives its row the
        // unread mark.
        moveTo(cancelled, "I");
        admin("POST", "/stub/orders/" + active + "/chat", "{\"text\":\"Молоко закончилось, заменить?\"}");
        ProfileActivity profile = launch(ProfileActivity.class);
        tap(profile.findViewById(R.id.profile_orders));
        OrdersActivity orders = follow(profile, OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.orders_recycler);
        // waitShown lays the screen out on each try, so once the unread text shows, the rows read
        // below have view holders.
        waitShown(orders, "Новое сообщение");
        assertEquals(2, list.getAdapter().getItemCount());
        // The active order, placed second, is expected at position 0 and the cancelled one at
        // position 1.
        View activeRow = list.findViewHolderForAdapterPosition(0).itemView;
        View cancelledRow = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(findText(activeRow, "Заказ № " + active) != null && findText(activeRow, "Обрабатывается") != null);
        assertTrue(activeRow.findViewById(R.id.order_unread_message).isShown());
        assertTrue(findText(cancelledRow, "Отменен") != null);
        assertFalse(cancelledRow.findViewById(R.id.order_unread_message).isShown());
        // The status pill's background is a GradientDrawable, whose colour is compared with the
        // colour expected for a cancelled order.
        GradientDrawable colour = (GradientDrawable) cancelledRow.findViewById(R.id.order_status_root).getBackground();
        assertEquals(Color.parseColor("#E00F0F"), colour.getColor().getDefaultColor());

        // Row 1 is the cancelled order; its screen offers deletion from history, which is awaited
        // before the number is checked.
        tapItem(list, 1);
        OrderDetailsActivity details = follow(orders, OrderDetailsActivity.class);
        waitShown(details, "Удалить из истории");
        assertTrue(shows(details, "Заказ № " + cancelled));
    }

    /** The profile lists only the active orders: none at first, the new one after coming back. */
    @Test
    public void profileListsTheActiveOrders() throws Exception {
        signInWithPassword();
        // Built through a controller rather than launched, so the test can drive the screen's
        // lifecycle itself later on.
        ActivityController<ProfileActivity> screen = build(ProfileActivity.class).setup();
        ProfileActivity profile = screen.get();
        waitShown(profile, "Нет активных заказов");

        String cancelled = placePickupOrder();
        String active = placePickupOrder();
        moveTo(cancelled, "I");
        // Stopping and restarting the screen stands for leaving it and coming back; the active
        // list is expected to reload then.
        screen.pause().stop().restart().start().resume();
        RecyclerView list = profile.findViewById(R.id.profile_active_orders_recycler);
        waitShown(profile, "Заказ № " + active);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(shows(profile, "Нет активных заказов"));
        tapItem(list, 0);
        OrderDetailsActivity details = follow(profile, OrderDetailsActivity.class);
        waitShown(details, "Заказ № " + active);
    }

    /** The history is paged by 10: a loading row ends the first page, scrolling to it brings the rest. */
    @Test
    public void historyLoadsTheNextPageAtTheEnd() throws Exception {
        signInWithPassword();
        // The first order placed is the oldest, so with ten more after it, it falls outside the
        // first page of ten.
        String oldest = placePickupOrder();
        for (int i = 0; i < 10; i++) {
            placePickupOrder();
        }
        OrdersActivity orders = launch(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.orders_recycler);
        // Ten orders plus the loading row make eleven items.
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(PaginationRendererView.PaginationRendererModel.TYPE, list.getAdapter().getItemViewType(10));
        // The list needs a layout pass before scrollBy can move it, and 100000 pixels is more than
        // the page is tall, so the scroll reaches the end.
        layout(orders);
        list.scrollBy(0, 100000);
        waitShown(orders, "Заказ № " + oldest);
        // Still eleven items, but position 10 is now an order row: the loading row was replaced
        // and no new one follows.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(R.layout.order_view_holder, list.getAdapter().getItemViewType(10));
    }
}
