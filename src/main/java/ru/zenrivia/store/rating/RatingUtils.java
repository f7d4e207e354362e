/*
 * Decides when to show the rating dialog and records what the user answers. The dialog opens when
 * a local preference flag is set or when a next-show date saved in the key-value settings provider
 * has passed. checkNeedShow raises the flag, and setNextShow saves a new date, marks the dialog as
 * shown and clears the flag. Until setKvSettings supplies a provider, only the local flag counts
 * and every provider write is skipped.
 */
package ru.zenrivia.store.rating;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.Calendar;

import ru.zenrivia.base.utils.DateUtils;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.PreferenceUtils;

import shop.tornado.base.api.settings.KvSettingsProvider;

public class RatingUtils {

    /**
     * Shared by all static methods; it stays null until setKvSettings runs, so each use checks for
     * null first.
     */
    private static KvSettingsProvider sAuthKVSettingsProvider;

    public static void setKvSettings(KvSettingsProvider authKVSettingsProvider) {
        RatingUtils.sAuthKVSettingsProvider = authKVSettingsProvider;
    }

    public static void show(AppCompatActivity activity){
        // Either condition is enough, so a raised local flag opens the dialog even before the
        // stored date.
        if (isNeedShow() || isDateCome())
            new RatingDialog()
                    .show(activity, "RatingDialog");

    }

    public static boolean isNeedShow() {
        return PreferenceUtils.getInstance().getBoolean("RATING_SHOW_NOW", false);
    }

    private static boolean isDateCome() {
        if (sAuthKVSettingsProvider == null) return false;
        // The stored value is read as epoch milliseconds; an absent value means the date has not
        // come.
        Long nextShowDate = sAuthKVSettingsProvider.getLong("android_rating_next_show_date");
        if (nextShowDate == null) return false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nextShowDate);
        // The comparison is >= 0, so the dialog is due from the stored instant onward, including
        // exactly at it.
        return Calendar.getInstance().compareTo(calendar) >= 0;
    }

    /**
     * The value is stored unchanged as the absolute next-show time that isDateCome reads, not
     * added to the current time.
     */
    static void setNextShow(long period) {
        if (sAuthKVSettingsProvider != null) {
            sAuthKVSettingsProvider.put("android_rating_next_show_date", period);
            sAuthKVSettingsProvider.put("android_rating_showing", true);
        }

        PreferenceUtils.getInstance().put("RATING_SHOW_NOW", false);
    }

    /**
     * Sets the flag if any rule matches: 3+ purchases over 3000, 2+ purchases over 3500, or 7+
     * days since install with a nonzero last price. For example, 2 purchases at 3200 qualify only
     * through the install-age rule. This method never clears the flag. Once the dialog has been
     * answered, only the stored next date brings it back.
     */
    public static void checkNeedShow(int purchase, BigDecimal lastShopPrice) {
        // After setNextShow has marked the dialog as shown, purchases no longer raise the flag.
        if (sAuthKVSettingsProvider != null && sAuthKVSettingsProvider.getBoolean("android_rating_showing", false)) return;
        boolean needShow = false;

        // This is the whole days elapsed since the stored install time.
        long installDay = DateUtils.differenceDaysFromMillis(PreferenceUtils.getInstance().getLong("INSTALL_TIME"));
        // lastShopPrice must not be null, because compareTo is called on it in every branch.
        if (purchase >= 3 && lastShopPrice.compareTo(new BigDecimal(3000)) > 0) {
            needShow = true;
        } else if (purchase >= 2 && lastShopPrice.compareTo(new BigDecimal(3500)) > 0) {
            needShow = true;
        } else if (installDay >= 7 && lastShopPrice.compareTo(BigDecimal.ZERO) != 0) {
            needShow = true;
        }

        if (needShow) {
            PreferenceUtils.getInstance().put("RATING_SHOW_NOW", true);
        }
    }

    static void setReview(String review) {
        MetricaUtils.setRatingReview(review);
        if (sAuthKVSettingsProvider != null)
            sAuthKVSettingsProvider.put("android_rating_review", review);
    }

    public static void setRating(float rating) {
        MetricaUtils.setRating(rating);
        if (sAuthKVSettingsProvider != null)
            sAuthKVSettingsProvider.put("android_rating_count", (int) rating);
    }
}
