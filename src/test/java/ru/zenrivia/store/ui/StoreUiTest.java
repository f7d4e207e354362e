/*
 * Checks two of the shop's own widgets, built directly on the application context without any
 * screen: when the PIN entry fires its end-of-input callback, and what the count badge drawable
 * draws for a small count, a zero and a long count.
 */
package ru.zenrivia.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import ru.zenrivia.store.AppTestBase;

/**
 * Rules of the shop's own widgets: the SMS code field and the cart badge.
 */
public class StoreUiTest extends AppTestBase {

    @Test
    public void pinViewEndsInputOnceTheLastDigitIsTyped() {
        PinView pin = new PinView(app());
        // A one-element array lets the lambda increment the counter, because a local captured by a
        // lambda must be effectively final.
        int[] ends = {0};
        pin.setEndInputListener(() -> ends[0]++);
        // The digits are typed into the view's first child, its edit field.
        EditText entry = (EditText) pin.getChildAt(0);

        for (String digit : new String[]{"1", "2", "3"}) {
            entry.append(digit);
        }
        assertEquals(0, ends[0]);
        entry.append("4");
        assertEquals(1, ends[0]);
        // A fifth digit is dropped: the value stays at four digits and the callback does not fire
        // again, so it fires once each time the field fills.
        entry.append("5");
        assertEquals("1234", pin.getValue());
        assertEquals(1, ends[0]);

        // Clearing does not fire the callback, and four digits appended in one call fill the field
        // again, so a pasted code also ends the input.
        pin.clearValue();
        assertEquals(1, ends[0]);
        entry.append("9876");
        assertEquals(2, ends[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void badgeShowsTheCountAndNothingForZero() {
        CountDrawable badge = new CountDrawable(app());
        badge.setBounds(0, 0, 96, 96);

        ShadowCanvas three = draw(badge, "3");
        assertEquals(1, three.getCirclePaintHistoryCount());
        assertEquals("3", three.getDrawnTextEvent(0).text);
        // the badge reuses its paint: read the size before the next draw
        float shortSize = three.getDrawnTextEvent(0).paint.getTextSize();

        ShadowCanvas zero = draw(badge, "0");
        // For "0" the badge draws neither its circle nor any text.
        assertEquals(0, zero.getCirclePaintHistoryCount());
        assertEquals(0, zero.getTextHistoryCount());

        ShadowCanvas many = draw(badge, "120");
        assertEquals("120", many.getDrawnTextEvent(0).text);
        assertTrue("a long count is drawn smaller",
                many.getDrawnTextEvent(0).paint.getTextSize() < shortSize);
    }

    /**
     * Each call draws onto a new 96×96 canvas, so the shadow's history holds only this draw; the
     * size matches the bounds set on the badge.
     */
    private static ShadowCanvas draw(CountDrawable badge, String count) {
        badge.setCount(count);
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        badge.draw(canvas);
        return shadowOf(canvas);
    }
}
