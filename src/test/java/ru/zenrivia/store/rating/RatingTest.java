package ru.zenrivia.store.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import ru.zenrivia.store.R;
import ru.zenrivia.store.order.OrderTestBase;
import ru.zenrivia.store.profile.ProfileActivity;
import ru.zenrivia.store.utils.PreferenceUtils;

import shop.tornado.base.api.settings.KvSettingsProvider;

public class RatingTest extends OrderTestBase {

    private static JsonObject kv() throws Exception {
        JsonObject user = admin("GET", "/stub/users?phone=" + PHONE, null).getAsJsonObject();
        return user.has("kv") ? user.getAsJsonObject("kv") : new JsonObject();
    }

    /** Waits until the server's settings of the user hold the parameter with a value the check accepts. */
    private static void serverKv(String param, Predicate<String> check) {
        waitUntil(param + " on the server", () -> {
            try {
                JsonObject kv = kv();
                return kv.has(param) && check.test(kv.getAsJsonObject(param).get("value").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static Predicate<String> daysAhead(int days) {
        return millis -> Math.round((Long.parseLong(millis) - System.currentTimeMillis()) / (double) TimeUnit.DAYS.toMillis(1)) == days;
    }

    /**
     * Installed 8 days ago with a completed order, the profile checks on opening and asks for a
     * rating when the user comes back to it; "later" puts the next ask a day off, and visits before
     * then don't ask; once that date has passed a low mark asks for a review, which goes to the
     * server's KV settings with the next date in 10 days.
     */
    @Test
    public void lowRatingAsksForAReviewOnTheProfile() throws Exception {
        signIn(PHONE);
        PreferenceUtils.getInstance().put(PreferenceUtils.INSTALL_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));
        String order = placePickupOrder();
        admin("POST", "/stub/orders/" + order + "/status", "{\"status\":\"C\",\"force\":true}");

        ActivityController<ProfileActivity> controller = build(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        waitUntil("rating check", () -> PreferenceUtils.getInstance().getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG) == null);
        controller.pause().stop().restart().start().resume();
        RatingDialog later = dialog(profile);
        later.getView().findViewById(R.id.rating_later).performClick();
        serverKv("android_rating_next_show_date", daysAhead(1));
        assertFalse(later.isAdded());
        // The first visit checks the orders again, the second shows whatever that check asked for.
        visit(controller);
        visit(controller);
        assertTrue(profile.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG) == null);

        KvSettingsProvider settings = app().getRepositoriesFacade().getKVSettingsRepository().authSettings().blockingFirst().getData();
        long passed = System.currentTimeMillis() - 60000L;
        settings.put("android_rating_next_show_date", passed);
        waitUntil("the day has passed", () -> settings.getLong("android_rating_next_show_date") == passed);
        visit(controller);
        RatingDialog dialog = dialog(profile);
        View view = dialog.getView();

        // back does not close it
        dialog.getDialog().onBackPressed();
        settle();
        assertTrue(dialog.getDialog().isShowing());

        ((RatingBar) view.findViewById(R.id.rating_value)).setRating(2);
        assertTrue(findText(view, "Расскажите, что нам стоит улучшить") != null);
        assertEquals(View.GONE, view.findViewById(R.id.rating_later).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rating_review).getVisibility());
        ((EditText) view.findViewById(R.id.rating_review)).setText("  Долго собирают заказ ");
        view.findViewById(R.id.rating_positive).performClick();
        serverKv("android_rating_review", "Долго собирают заказ"::equals);
        assertFalse(dialog.isAdded());
        serverKv("android_rating_count", "2"::equals);
        serverKv("android_rating_next_show_date", daysAhead(10));
        assertFalse(PreferenceUtils.getInstance().getBoolean(PreferenceUtils.RATING_SHOW_NOW));
    }

    /**
     * A next-show date on the server that has passed asks again; five stars thank the user, open
     * the store page after 3 s and put the next ask 100 days off.
     */
    @Test
    public void highRatingOpensTheStorePage() throws Exception {
        signIn(PHONE);
        KvSettingsProvider settings = app().getRepositoriesFacade().getKVSettingsRepository().authSettings()
                .filter(o -> o.getData() != null).timeout(10, TimeUnit.SECONDS).blockingFirst().getData();
        settings.put("android_rating_next_show_date", System.currentTimeMillis() - 60000L);
        ActivityController<ProfileActivity> controller = build(ProfileActivity.class).setup();
        ProfileActivity profile = controller.get();
        settle();
        controller.pause().resume();
        RatingDialog dialog = dialog(profile);

        ((RatingBar) dialog.getView().findViewById(R.id.rating_value)).setRating(5);
        assertTrue(findText(dialog.getView(), "Спасибо! Оцените нас в Google Play") != null);
        waitUntil("store page", () -> shadowOf(profile).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(profile).peekNextStartedActivity().getAction()));
        assertEquals("market://details?id=shop.tornado.store", shadowOf(profile).getNextStartedActivity().getDataString());
        serverKv("android_rating_count", "5"::equals);
        serverKv("android_rating_next_show_date", daysAhead(100));
    }

    /** Leaves the profile and comes back to it. */
    private static void visit(ActivityController<ProfileActivity> controller) {
        controller.pause().stop().restart().start().resume();
        settle();
    }

    /** The rating dialog the profile shows, once its view is up. */
    private static RatingDialog dialog(ProfileActivity profile) {
        waitUntil("rating dialog", () -> profile.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG) != null);
        RatingDialog dialog = (RatingDialog) profile.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG);
        waitUntil("dialog view", () -> dialog.getView() != null && dialog.getDialog().isShowing());
        return dialog;
    }

    /** Two purchases ask for a rating only over 3500, three over 3000, and any after a week. */
    @Test
    public void purchaseRulesDecideTheAsk() {
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        prefs.put(PreferenceUtils.INSTALL_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(6));
        RatingUtils.checkNeedShow(2, new BigDecimal("3500"));
        RatingUtils.checkNeedShow(3, new BigDecimal("3000"));
        assertFalse(prefs.getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));
        RatingUtils.checkNeedShow(2, new BigDecimal("3500.01"));
        assertTrue(prefs.getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));

        prefs.put(PreferenceUtils.RATING_SHOW_NOW, false);
        RatingUtils.checkNeedShow(3, new BigDecimal("3000.01"));
        assertTrue(prefs.getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));

        prefs.put(PreferenceUtils.RATING_SHOW_NOW, false);
        RatingUtils.checkNeedShow(1, new BigDecimal("150"));
        assertFalse(prefs.getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));
        prefs.put(PreferenceUtils.INSTALL_TIME, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7));
        RatingUtils.checkNeedShow(1, new BigDecimal("150"));
        assertTrue(prefs.getBoolean(PreferenceUtils.RATING_SHOW_NOW, false));
    }
}
