/*
 * Drives the review flow from a received order's details screen. The review screen is launched
 * from the intent the details screen started. A send without a mark must be refused and must leave
 * the screen open. A mark and a text are then sent, and the result is handed back by hand so the
 * details screen can react. Finally the server's stored post is checked for the text.
 */
package ru.zenrivia.store.order.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import ru.zenrivia.store.R;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.order.details.OrderDetailsActivity;

public class OrderReviewTest extends OrderTestBase {

    /** From a received order; no mark is refused, a mark and a text are sent and thanked for. */
    @Test
    public void reviewAReceivedOrder() throws Exception {
        signInWithPassword();
        String id = placeReadyOrder();
        moveTo(id, "C");
        OrderDetailsActivity details = openDetails(id);
        waitShown(details, "Оставить отзыв");
        tap(details.findViewById(R.id.order_leave_feedback));
        OrderReviewActivity review = launch(OrderReviewActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent);
        ((EditText) review.findViewById(R.id.order_review_rate_text)).setText("Всё свежее, спасибо");
        // Only the text is filled in at this point, so this tap checks that a missing mark stops
        // the send with a toast.
        tap(review.findViewById(R.id.order_review_done));
        assertEquals("Поставьте оценку", latestToast());
        assertFalse(review.isFinishing());

        // Tapping the third mark supplies the mark that the first attempt lacked.
        tap(review.findViewById(R.id.order_review3));
        tap(review.findViewById(R.id.order_review_done));
        waitUntil("sent", review::isFinishing);
        // The result is not routed on its own. The review screen's own intent and result code are
        // passed to the details screen, which then shows the thanks toast checked next.
        shadowOf(details).receiveResult(review.getIntent(), shadowOf(review).getResultCode(), null);
        assertEquals("Спасибо за отзыв!", latestToast());
        waitUntil("feedback button gone", () -> {
            // Each poll lays the details screen out again before checking, so the check sees the
            // current views and not a stale layout.
            layout(details);
            return !shows(details, "Оставить отзыв");
        });
        JsonObject post = serverOrder(id).getAsJsonObject("discussion_user_post");
        assertTrue(post.toString(), post.toString().contains("Всё свежее, спасибо"));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }
}
