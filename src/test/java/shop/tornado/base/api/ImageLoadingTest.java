package shop.tornado.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

import ru.zenrivia.store.AppTestBase;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.MainActivity;

public class ImageLoadingTest extends AppTestBase {

    /**
     * The home screen's product cards show the server's pictures, loaded by the app's Picasso
     * client into the card's 400 px box, and the answers go to the disk cache.
     */
    @Test
    public void productCardsShowTheServersPictures() {
        MainActivity main = launch(MainActivity.class);
        // Picasso hands decoded pictures over in batches every 200 ms of the device's clock,
        // which the test moves on while it waits.
        waitUntil("a product picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return picture(main.getWindow().getDecorView()) != null;
        });
        Bitmap bitmap = picture(main.getWindow().getDecorView());
        assertEquals(400, Math.max(bitmap.getWidth(), bitmap.getHeight()));
        assertTrue(new File(app().getCacheDir(), "journal").exists());
    }

    /** The first product picture Picasso delivered on the screen, or null. */
    private static Bitmap picture(View view) {
        if (view.getId() == R.id.product_image && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap found = picture(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
