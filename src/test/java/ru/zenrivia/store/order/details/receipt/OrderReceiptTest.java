/*
 * Places a ready order, moves it through two statuses, and opens its details screen. From there it
 * follows the cash receipt button into the receipts list, then opens one receipt. It checks how
 * many receipts the list holds and what HTML the receipt's web view was given. Each screen after
 * the details one is the activity the previous screen started, so the steps must run in this
 * order.
 */
package ru.zenrivia.store.order.details.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import ru.zenrivia.store.R;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

public class OrderReceiptTest extends OrderTestBase {

    /** A returned order has the sale and the refund receipt; the list opens each one's text. */
    @Test
    public void receiptsOfAReturnedOrder() throws Exception {
        signInWithPassword();
        String id = placeReadyOrder();
        moveTo(id, "C", "E");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Кассовый чек");
        tap(details.findViewById(R.id.order_cash_receipt));
        OrderCashReceiptListActivity list = follow(details, OrderCashReceiptListActivity.class);
        RecyclerView receipts = list.findViewById(R.id.receipt_list_order_recycler);
        // The count is asserted with no wait, so the list must already hold both receipts when
        // follow hands the screen over.
        assertEquals(2, receipts.getAdapter().getItemCount());
        tapItem(receipts, 1);
        OrderCashReceiptActivity receipt = follow(list, OrderCashReceiptActivity.class);
        WebView page = receipt.findViewById(R.id.receipt_web_view);
        // Robolectric records the last loadDataWithBaseURL call on the web view. That record stays
        // null until the receipt screen loads its text, so the test polls for it before reading
        // the HTML.
        waitUntil("receipt text", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Заказ № " + id) && html.contains("Молоко Простоквашино"));
        assertTrue(page.isShown());
    }
}
