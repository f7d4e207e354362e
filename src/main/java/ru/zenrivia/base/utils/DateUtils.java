/*
 * Static helpers that convert epoch seconds or milliseconds, server date strings and Date objects
 * into Russian-locale display text and back. Server dates are parsed by getDateFromServer, which
 * returns null on failure. Some callers, such as formatDayAndMonthFromStringDate and
 * isTodayOrTomorrow, wrap that result in Objects.requireNonNull, so bad input surfaces there as a
 * NullPointerException. Fixed patterns sit in shared static SimpleDateFormat fields, while
 * patterns that depend on the call (day and month, the 12/24-hour clock) are built on each call.
 * The today/tomorrow checks compare year and day-of-year from the current Calendar with those of
 * the parsed instant.
 */
package ru.zenrivia.base.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.yandex.metrica.YandexMetrica;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import shop.tornado.base.api.entities.pojo.order.OrderTime;

public class DateUtils {

    /**
     * Date-only server format, used to parse in getDateFromServer and to format in
     * getStringFromServer.
     */
    private static final SimpleDateFormat SERVER_DATE = new SimpleDateFormat("yyyy-MM-dd", FormatUtils.LOCALE_RU);
    /**
     * Parses the order date and interval start joined by a space in getTimeToAssembly.
     */
    private static final SimpleDateFormat MANAGER_SERVER_DATE_AND_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm", FormatUtils.LOCALE_RU);
    /**
     * Display format with minutes; dateDifferenceMoreDay also expects its input in this pattern.
     */
    private static final SimpleDateFormat USER_DATE = new SimpleDateFormat("dd.MM.yyyy HH:mm", FormatUtils.LOCALE_RU);
    private static final SimpleDateFormat USER_DATE_SHORT = new SimpleDateFormat("dd.MM.yyyy", FormatUtils.LOCALE_RU);
    private static final SimpleDateFormat LOCATION_DATE = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", FormatUtils.LOCALE_RU);

    /**
     * Returns the same date with the time of day set to midnight.
     */
    public static Date getZeroTimeDate(Date date) {
        // Calendar.getInstance uses the default time zone, so the result is local midnight of that
        // day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Keeps only the time-of-day part of a seconds count, with hours wrapping at 24 and each field
     * padded to two digits: 90061 s (1 day, 1 h, 1 min, 1 s) gives "01:01:01".
     */
    public static String convertUnixSecondsToHMmSs(long unixSecond) {
        long second = unixSecond % 60;
        long minute = (unixSecond / 60) % 60;
        long hour = (unixSecond / 3600) % 24;

        return (hour == 0 ? "00" : (hour < 10 ? "0" + hour : String.valueOf(hour))) + ":" +
                (minute == 0 ? "00" : (minute < 10 ? "0" + minute : String.valueOf(minute))) + ":" +
                (second == 0 ? "00" : (second < 10 ? "0" + second : String.valueOf(second)));
    }

    public static String convertUnixSecondsToReadDate(long unixSecond) {
        Calendar c = Calendar.getInstance();
        // Calendar works in milliseconds, so seconds are scaled by 1000; the result is rendered in
        // the device time zone.
        c.setTimeInMillis(unixSecond * 1000);
         return USER_DATE.format(c.getTime());
    }

    public static Date convertUnixSecondsToDate(long unixSecond) {
        Timestamp stamp = new Timestamp(unixSecond);
        // Date takes milliseconds, hence the factor of 1000.
        return new Date(unixSecond * 1000);
    }

    public static String formatSecondsToTime(long seconds) {
        int hour = (int) (seconds / 3600);
        // The subtraction and the division by 60 are long integer arithmetic, so minutes are
        // already truncated before Math.round runs: 3725 s gives hour 1 and min 2, shown as the
        // hours-and-minutes form.
        int min = Math.round((seconds - hour * 3600) / 60);

        if (hour <= 0) {
            return String.format(FormatUtils.LOCALE_RU, "%s мин.", min);
        } else {
            return String.format(FormatUtils.LOCALE_RU, "%s ч. %s мин.", hour, min);
        }
    }

    public static String formatSecondsToTimeRound(long seconds) {
        // Seconds within the current hour, truncated to whole minutes; only the under-one-hour
        // branch shows this value.
        int min = Math.round((seconds - seconds / 3600 * 3600) / 60);
        double time = (double)seconds / 3600F;

        if (time < 1F) {
            return String.format(FormatUtils.LOCALE_RU, "≈ %s м.", min);
        } else {
            // Hours are snapped to half steps, so 5400 s shows 1.5 and 4000 s (1.11 h) shows 1.0.
            return String.format(FormatUtils.LOCALE_RU, "≈ %s ч.", roundToHalf(time));
        }
    }

    private static double roundToHalf(double d) {
        // Doubling, rounding to an integer and halving snaps to 0.5 steps: 1.3 → 2.6 → 3 → 1.5.
        return Math.round(d * 2) / 2.0;
    }

    /**
     * Total hours, not wrapped at 24, clamped to "00" at or below zero and "99" above 99, so the
     * text always has two characters. The lookahead regex (?!^) splits it into single characters
     * without an empty first element: 7200 s → ["0", "2"].
     */
    public static String[] convertUnixSecondsToHour(long unixSecond) {
        long hour = (unixSecond / 3600);
        String format = (hour <= 0 ? "00" : hour < 10 ? "0" + hour : hour > 99 ? "99" : String.valueOf(hour));
        return format.split("(?!^)");
    }

    public static String[] convertUnixSecondsToMinute(long unixSecond) {
        long minute = (unixSecond / 60) % 60;
        String format = (minute <= 0 ? "00" : minute < 10 ? "0" + minute : String.valueOf(minute));
        return format.split("(?!^)");
    }

    public static String[] convertUnixSecondsToSs(long unixSecond) {
        long second = unixSecond % 60;
        String format = (second <= 0 ? "00" : (second < 10 ? "0" + second : String.valueOf(second)));
        return format.split("(?!^)");
    }

    /**
     * Expects the two-character arrays built by the converters above; true when both digits are
     * "0".
     */
    public static boolean isHoursEnd(String[] unixSecond) {
        return unixSecond[0].equalsIgnoreCase("0") && unixSecond[1].equalsIgnoreCase("0");
    }

    /**
     * Any parse failure is caught, its stack trace printed, and null returned instead of an
     * exception.
     */
    public static Date getDateFromServer(String date) {
        try {
            return SERVER_DATE.parse(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getUserShortFormattedDate(String date) {
        // Converts server yyyy-MM-dd text to dd.MM.yyyy by parsing and then formatting.
        return getUserShortStringFromServerDate(getDateFromServer(date));
    }

    public static String getStringFromServer(Date date) {
        return SERVER_DATE.format(date);
    }

    public static String getUserShortStringFromServerDate(Date date) {
        return USER_DATE_SHORT.format(date);
    }

    public static String formatDayAndMonth(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        final SimpleDateFormat format = new SimpleDateFormat("d MMMM", FormatUtils.LOCALE_RU);
        return format.format(c.getTime());
    }

    public static String formatHoursAndMinutes(Context context, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);

        boolean is24HourFormat = DateFormat.is24HourFormat(context);

        // Follows the device clock setting: HH:mm in 24-hour mode, otherwise hh:mm with an AM/PM
        // marker.
        final SimpleDateFormat format = is24HourFormat ? new SimpleDateFormat("HH:mm", FormatUtils.LOCALE_RU) : new SimpleDateFormat("hh:mm a", FormatUtils.LOCALE_RU);
        return format.format(c.getTime());
    }

    public static String formatDayAndMonthFromStringDate(String time) {
        // Empty text short-circuits to empty text; unparsable non-empty text makes requireNonNull
        // throw.
        if (time.isEmpty())
            return "";

        return formatDayAndMonth(Objects.requireNonNull(getDateFromServer(time)).getTime());
    }

    /**
     * Finds the name among the short weekday names installed from DayOfWeek.mShortWeekdays,
     * ignoring case, and returns the Russian short name at the same index. A name containing '-'
     * is treated as a range, with each end translated recursively. A name that matches nothing
     * yields empty text.
     */
    public static String getShortWeekday(String name) {
        DateFormatSymbols symbols = new DateFormatSymbols();
        DateFormatSymbols russianSymbol = new DateFormatSymbols(FormatUtils.LOCALE_RU);

        if (name.contains("-"))
            return getNamePeriod(name);

        symbols.setShortWeekdays(DayOfWeek.mShortWeekdays);
        final String[] weekDays = symbols.getShortWeekdays();
        final String[] russianWeekDays = russianSymbol.getShortWeekdays();

        // Starts at 1 because index 0 of getShortWeekdays is not a weekday; Calendar weekday
        // constants begin at 1.
        for (int i = 1; i < weekDays.length; i++) {
            if(weekDays[i].equalsIgnoreCase(name)){
                return russianWeekDays[i];
            }
        }

        return "";
    }

    private static String getNamePeriod(String name) {
        final String[] periods = name.split("-");
        // Only the first two parts of the split are used, rejoined with '-'.
        return String.format("%s-%s", getShortWeekday(periods[0]), getShortWeekday(periods[1]));
    }

    public static String getDateValid(String date) {
        if (date == null || date.isEmpty()) {
            return "00/00";
        }

        // Needs at least five characters: the part from index 4 on comes first and characters 2–3
        // come second, so "abcdef" becomes "ef/cd".
        String month = date.substring(4, 5) + date.substring(5);
        String year = date.substring(2, 3) + date.substring(3, 4);

        return month + "/" + year;

    }

    public static String getCurrentDate() {
        Date date = Calendar.getInstance().getTime();
        return USER_DATE.format(date);
    }

    public static Date getCurrentDateWithoutTime() {
        return getZeroTimeDate(Calendar.getInstance().getTime());
    }

    public static boolean dateDifferenceMoreDay(String date) throws ParseException {
        Date currentDate = Calendar.getInstance().getTime();
        // Unparsable text throws ParseException to the caller.
        Date endDate = USER_DATE.parse(date);
        long difference = currentDate.getTime() - endDate.getTime();

        // toHours truncates, so a gap of 24 h 59 min still gives false; a date in the future gives
        // a negative difference and false.
        return TimeUnit.MILLISECONDS.toHours(difference) > 24;
    }

    public static long differenceDaysFromMillis(Long differenceMillis) {
        final long now = System.currentTimeMillis();
        final long difference = now - differenceMillis;
        // Positive for past instants and negative for future ones; TimeUnit truncates to whole
        // days.
        return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
    }

    public static long differenceDaysAbsFromMillis(Long differenceMillis) {
        final long now = System.currentTimeMillis();
        final long difference = Math.abs(now - differenceMillis);
        return TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
    }

    public static long getFullCurrentDate(){
       return Calendar.getInstance().getTime().getTime();
    }

    /**
     * Builds text for the moment 30 minutes before the order interval starts. The date and the
     * start time are parsed together, 30 minutes are subtracted, and "Сегодня " or "Завтра " is
     * added when that moment falls today or tomorrow. A 10:00 start ends in 09:30.
     */
    public static SpannableString getTimeToAssembly(OrderTime time, String prefix) {
        int highlight = 0;
        String timeString;

        final String startTime = time.getInterval().getFrom();
        final String date = time.getDate();
        // Captured before a day word is appended, so the highlight spans begin at the day word and
        // run to the end.
        final int prefixLength = prefix.length();

        try {
            final Date date1 = MANAGER_SERVER_DATE_AND_TIME.parse(String.format("%s %s", date, startTime));
            final long deliveryTime = date1.getTime();

            final Calendar calendar = Calendar.getInstance();
            final int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            final int currentYear = calendar.get(Calendar.YEAR);
            final Calendar tomorrow = Calendar.getInstance();
            // Calendar.add rolls the year, so on a year's last day the next year's first day
            // counts as tomorrow.
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);

            calendar.setTimeInMillis(deliveryTime);
            // The day checks use the shifted moment, so a 00:15 start gives 23:45 and the day word
            // of the previous day.
            calendar.add(Calendar.MINUTE, -30);

            final int deliveryDay = calendar.get(Calendar.DAY_OF_YEAR);
            final int deliveryYear = calendar.get(Calendar.YEAR);

            if (currentYear == deliveryYear && currentDay == deliveryDay) {
                // Only today is highlighted; tomorrow gets its word but no styling.
                highlight = 1;
                prefix += "Сегодня ";
            } else if (tomorrow.get(Calendar.YEAR) == deliveryYear && tomorrow.get(Calendar.DAY_OF_YEAR) == deliveryDay) {
                prefix += "Завтра ";
            }

            timeString = prefix + new SimpleDateFormat("HH:mm", FormatUtils.LOCALE_RU).format(calendar.getTime());
        } catch (Throwable e) {
            // On any failure the error is reported and the text falls back to the bare prefix;
            // highlight stays 0 because it is only set after a successful parse.
            YandexMetrica.reportError("DateUtils.getTimeToAssembly", e);
            timeString = prefix;
        }

        SpannableString spannableString = new SpannableString(timeString);
        if (highlight > 0) {
            // Bold and red spans cover everything from the day word to the end.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), prefixLength, spannableString.length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), prefixLength, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Returns true when the yyyy-MM-dd date is today or tomorrow. Unparsable input
     * throws NullPointerException.
     */
    public static boolean isTodayOrTomorrow(String time) {
        final long deliveryTime = Objects.requireNonNull(getDateFromServer(time)).getTime();

        final Calendar calendar = Calendar.getInstance();
        final int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        final int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.add rolls over year boundaries, so the next year's first day still matches as
        // tomorrow.
        final Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        calendar.setTimeInMillis(deliveryTime);

        final int deliveryDay = calendar.get(Calendar.DAY_OF_YEAR);
        final int deliveryYear = calendar.get(Calendar.YEAR);

        if ((currentYear == deliveryYear && currentDay == deliveryDay)
                || (tomorrow.get(Calendar.YEAR) == deliveryYear && tomorrow.get(Calendar.DAY_OF_YEAR) == deliveryDay)) {
            return true;
        }

        return false;
    }

}
