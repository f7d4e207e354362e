/*
 * Plays the story viewer under Robolectric's paused main looper, where idleFor advances the clock
 * that drives the slide progress bars, so playback times can be checked exactly. openFirstGroup
 * opens the first story group from the home screen, bar reads one slide's progress, and touch
 * sends raw touch events to the activity for the hold and swipe gestures.
 */
package ru.zenrivia.store.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import jp.shts.android.storiesprogressview.StoriesProgressView;
import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.stories.StoriesActivity;
import ru.zenrivia.store.product.ProductActivity;

public class StoriesTest extends AppTestBase {

    private static int bar(StoriesActivity stories, int index) {
        StoriesProgressView bars = stories.findViewById(R.id.story_progress_view);
        // The asserts below treat 1000 as a full bar, so 5 s into a 10 s slide reads about 500.
        return ((ProgressBar) bars.getChildAt(index)).getProgress();
    }

    /** Taps the view; ButterKnife takes the next tap only after the main thread has run. */

    private static void playFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the first story of the home screen's row; its first slide is shown and playing. */
    private static StoriesActivity openFirstGroup() {
        MainActivity main = launch(MainActivity.class);
        RecyclerView layers = main.findViewById(R.id.main_activity_root);
        // Child 0 must also be laid out with its inner list, because the thumbnails are read from
        // that view next.
        waitUntil("home layers", () -> layers.getAdapter() != null && layers.getAdapter().getItemCount() > 0
                && layers.getChildAt(0) != null && layers.getChildAt(0).findViewById(R.id.main_view_child) != null);
        RecyclerView thumbnails = layers.getChildAt(0).findViewById(R.id.main_view_child);
        waitUntil("story thumbnails", () -> thumbnails.getChildCount() == 2);
        thumbnails.getChildAt(0).performClick();
        StoriesActivity stories = follow(main, StoriesActivity.class);
        waitUntil("first slide shown", () -> shows(stories, "К фруктам")
                && stories.findViewById(R.id.story_progress_view).getVisibility() == View.VISIBLE);
        return stories;
    }

    private static void touch(StoriesActivity stories, int action, long downTime, float y) {
        // Each event keeps the gesture's downTime but takes the current uptime as its event time,
        // always at x 500.
        stories.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 500, y, 0));
    }

    /**
     * The first story group plays its slides 10 s each, taps step back and forward, the end
     * of the group opens the next one, and a slide's button opens its product.
     */
    @Test
    public void storiesPlayAndOpenTheirLinks() {
        StoriesActivity stories = openFirstGroup();
        StoriesProgressView bars = stories.findViewById(R.id.story_progress_view);
        assertEquals(2, bars.getChildCount());
        // back on the very first slide stays on it
        tap(stories.findViewById(R.id.story_overlay_back));
        assertTrue(shows(stories, "К фруктам"));
        assertFalse(stories.isFinishing());

        playFor(5);
        // After 5 of the slide's 10 s the bar is near half, and the 400 to 600 range allows for
        // timing.
        assertTrue(bar(stories, 0) > 400 && bar(stories, 0) < 600);
        // Another 6 s makes 11 s, past the end of the first slide, so the second slide shows and
        // the first bar is full.
        playFor(6);
        assertTrue(shows(stories, "Купить"));
        assertEquals(1000, bar(stories, 0));

        tap(stories.findViewById(R.id.story_overlay_back));
        assertTrue(shows(stories, "К фруктам"));
        assertEquals(0, bar(stories, 0));
        tap(stories.findViewById(R.id.story_overlay_forward));
        assertTrue(shows(stories, "Купить"));

        // 11 s plays the group's last slide to its end. The screen then finishes and starts itself
        // for the group at position 1.
        playFor(11);
        assertTrue(stories.isFinishing());
        Intent next = shadowOf(stories).getNextStartedActivity();
        assertEquals(1, next.getIntExtra(StoriesActivity.EXTRA_POSITION, -1));
        // The started intent is launched by hand, because Robolectric only records it.
        StoriesActivity second = launch(StoriesActivity.class, next);
        waitUntil("second group", () -> shows(second, "Смотреть"));
        tap(second.findViewById(R.id.story_link));
        ProductActivity product = follow(second, ProductActivity.class);
        assertTrue(second.isFinishing());
        waitUntil("product of the story", () -> shows(product, "Сыр Российский"));
    }

    /** Holding a finger on a story stops its clock until the finger is lifted; a swipe down closes. */
    @Test
    public void holdPausesAndSwipeDownCloses() {
        StoriesActivity stories = openFirstGroup();
        playFor(2);
        long down = SystemClock.uptimeMillis();
        touch(stories, MotionEvent.ACTION_DOWN, down, 1000);
        playFor(1);
        // Progress is read 1 s after the finger went down, and 5 more seconds must leave it
        // unchanged, which shows the hold paused the clock.
        int held = bar(stories, 0);
        playFor(5);
        assertEquals(held, bar(stories, 0));
        touch(stories, MotionEvent.ACTION_UP, down, 1000);
        playFor(2);
        assertTrue(bar(stories, 0) > held);
        // Only about 4 s have played, so the first slide is still showing.
        assertTrue(shows(stories, "К фруктам"));

        down = SystemClock.uptimeMillis();
        // A downward drag from y 500 through 700 to 900 within about 100 ms, which the screen
        // takes as a swipe down.
        touch(stories, MotionEvent.ACTION_DOWN, down, 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(stories, MotionEvent.ACTION_MOVE, down, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(stories, MotionEvent.ACTION_UP, down, 900);
        assertTrue(stories.isFinishing());
    }
}
