/*
 * Collects the layout names found in the resource folders under src/main/res, then inflates each
 * matching R.layout field into a fresh FrameLayout inside a themed AppCompatActivity. Failures are
 * collected with their root causes instead of stopping at the first, so one run reports every
 * broken layout. isMerge reads a layout's root tag to decide whether the inflation must attach to
 * its parent. The count assertion catches own names that have no R field.
 */
package ru.zenrivia.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every layout of the app (the R.layout fields that src/main/res holds; the libraries' own layouts
 * are inflated by their widgets in the theme overlays those apply) inflates in the app's theme,
 * inside a FrameLayout of an activity that can host fragments.
 */
public class LayoutsTest extends AppTestBase {

    @Test
    public void everyLayoutInflatesInTheAppTheme() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so that it is in effect when the activity creates its
        // window and views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FrameLayout content = new FrameLayout(host);
        host.setContentView(content);
        LayoutInflater inflater = host.getLayoutInflater();

        Set<String> own = new HashSet<>();
        // basedir falls back to the working directory; every folder whose name starts with
        // "layout" is read, and the set keeps one name for variants in several folders.
        for (File dir : new File(System.getProperty("basedir", "."), "src/main/res").listFiles()) {
            if (dir.getName().startsWith("layout")) {
                for (String file : dir.list()) {
                    // The name ends at the first dot, so "order_repeat_payment_activity.xml" gives
                    // "order_repeat_payment_activity".
                    own.add(file.substring(0, file.indexOf('.')));
                }
            }
        }
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field layout : R.layout.class.getFields()) {
            if (!own.contains(layout.getName())) {
                continue;
            }
            inflated++;
            int id = layout.getInt(null);
            try {
                // Each layout gets its own parent inside the activity's content, removed
                // afterwards so the next one starts from an empty content.
                FrameLayout parent = new FrameLayout(host);
                content.addView(parent);
                // a <merge> root only inflates into its parent
                inflater.inflate(id, parent, isMerge(host.getResources().getLayout(id)));
                content.removeView(parent);
            } catch (RuntimeException | LinkageError e) {
                // The innermost cause names the real problem, which inflation wraps in outer
                // exceptions.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(layout.getName() + ": " + cause);
            }
        }
        assertEquals("layouts in R", own.size(), inflated);
        assertTrue(failed.size() + " of " + inflated + " layouts don't inflate:\n"
                + String.join("\n", failed), failed.isEmpty());
    }

    private static boolean isMerge(XmlResourceParser parser) throws Exception {
        try {
            int type;
            // This skips the events before the root element and stops at the end of the document
            // if there is no element.
            while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                // skip to the root element
            }
            return "merge".equals(parser.getName());
        } finally {
            // The parser is closed whether or not a root tag was found.
            parser.close();
        }
    }
}
