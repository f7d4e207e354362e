/*
 * Shared UI helpers for the store app: a list diff callback for renderer models, a device-name
 * builder, opening links in a Custom Tab, joining a weekly timetable into one line, and
 * Base64-to-UTF-8 decoding. Both URL openers get their intent from getChromeTabsIntent, which
 * builds a new themed intent on every call. Each opener first pins that intent to the Chrome
 * package and, if no such activity exists, builds an unpinned intent and tries again.
 */
package ru.zenrivia.store.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.Base64;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;

import shop.tornado.base.api.entities.pojo.order.TimeInterval;
import shop.tornado.base.api.utils.PojoUtils;

public class Utils {

    /**
     * Request code passed by openUrlForResult to startActivityForResult, so the caller's
     * onActivityResult can recognise the return from the tab.
     */
    public static final int CHROME_TABS_REQUEST_CODE = 322;

    public static final int NO_POSITION = -1;

    /**
     * Identity needs both items non-null and equal model ids; content equality relies entirely on
     * RendererModel.equals.
     */
    public static final RendererRecyclerAdapter.DiffCallback<RendererModel> diffCallback = new RendererRecyclerAdapter.DiffCallback<RendererModel>() {
        @Override
        public boolean areItemsTheSame(final RendererModel oldItem, final RendererModel newItem) {
            // FAQ items are never treated as the same item
            return oldItem != null && newItem != null
                    && !(newItem.getType() == R.layout.faq_view_holder)
                    && oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(final RendererModel oldItem, final RendererModel newItem) {
            return oldItem.equals(newItem);
        }
    };

    private static Vibrator vib;

    /**
     * Avoids repeating the maker name. Manufacturer "abc" with model "abc 5" gives capitalize("abc
     * 5"), while model "Z5" gives capitalize("abc") + " Z5". The prefix check is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return FormatUtils.capitalize(model);
        } else {
            return FormatUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * The first attempt restricts the intent to Chrome. If that throws ActivityNotFoundException,
     * a fresh intent with no package set lets the system choose any app that handles the URL.
     */
    public static void openUrl(Context context, String url) {
        try {
            CustomTabsIntent customTabsIntent = getChromeTabsIntent(context);
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException ex) {
            CustomTabsIntent customTabsIntent = getChromeTabsIntent(context);
            customTabsIntent.launchUrl(context, Uri.parse(url));
        }
    }

    /**
     * A null URL does nothing. The intent is started by hand rather than through launchUrl, so the
     * result comes back under CHROME_TABS_REQUEST_CODE while the tab's start animation bundle is
     * kept.
     */
    public static void openUrlForResult(Activity activity, String url) {
        if (url != null) {
            try {
                CustomTabsIntent customTabsIntent = getChromeTabsIntent(activity);
                customTabsIntent.intent.setPackage("com.android.chrome");
                customTabsIntent.intent.setData(Uri.parse(url));
                activity.startActivityForResult(customTabsIntent.intent, CHROME_TABS_REQUEST_CODE, customTabsIntent.startAnimationBundle);
            } catch (ActivityNotFoundException ex) {
                CustomTabsIntent customTabsIntent = getChromeTabsIntent(activity);
                customTabsIntent.intent.setData(Uri.parse(url));
                activity.startActivityForResult(customTabsIntent.intent, CHROME_TABS_REQUEST_CODE, customTabsIntent.startAnimationBundle);
            }
        }
    }

    /**
     * A new intent is built on every call because the first attempt sets a package on it. Toolbar
     * colours come from theme resources, the page title is shown, and the URL bar hides on scroll.
     */
    private static CustomTabsIntent getChromeTabsIntent(Context context) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        builder.setShowTitle(true);
        builder.setInstantAppsEnabled(true);
        builder.enableUrlBarHiding();
        return builder.build();
    }

    /**
     * Builds text such as "<day> from-to, from-to, <day> from-to" in map iteration order, with
     * each interval followed by ", ". Trimming removes the last space, so only a trailing comma
     * can remain. A day with no intervals adds just its name, and a null map gives "".
     */
    public static String createTimeWork(Map<String, List<TimeInterval>> timetable) {
        StringBuilder timeWork = new StringBuilder();
        if (PojoUtils.isNotNull(timetable)) {
            for (Map.Entry<String, List<TimeInterval>> entry : timetable.entrySet()) {
                timeWork.append(DateUtils.getShortWeekday(entry.getKey())).append(" ");
                List<TimeInterval> timeIntervalEntry = entry.getValue();
                if (PojoUtils.isNotNull(timeIntervalEntry)) {
                    for (TimeInterval timeInterval : timeIntervalEntry) {
                        timeWork.append(timeInterval.getFrom())
                                .append("-")
                                .append(timeInterval.getTo())
                                .append(", ");
                    }
                }
            }
        }
        String timeWorkString = timeWork.toString().trim();
        // drop the trailing comma left after the last interval, if the last day has one
        return timeWorkString.endsWith(",") ? timeWorkString.substring(0, timeWorkString.length() - 1) : timeWorkString;
    }

    /**
     * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed Base64 makes decode
     * throw IllegalArgumentException.
     */
    public static String decodeBase64(String data) {
        byte[] encodeData = Base64.decode(data, Base64.DEFAULT);
        return new String(encodeData, StandardCharsets.UTF_8);
    }
}
