/*
 * Number, price and text formatting helpers for Russian-locale display. Each numeric style is a
 * DecimalFormat in its own ThreadLocal, created lazily on a thread's first get(), so concurrent
 * callers never share one instance. Most styles use '.' as the decimal separator and a space for
 * grouping. The price, points and bonus helpers turn a null BigDecimal into zero. fastFormat
 * renders a double to a fixed maximum precision through long arithmetic and falls back to
 * BigDecimal for values that are too large or too precise.
 */
package ru.zenrivia.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

import shop.tornado.base.api.utils.PojoUtils;

public class FormatUtils {

    /**
     * The Locale constructor lowercases the code to "ru"; DateUtils formatters share this locale
     * too.
     */
    public static final Locale LOCALE_RU = new Locale("RU");

    private static final String PATTERN_PRICE = "#,##0.00";
    private static final String PATTERN_COUNT = "#,##0.##";
    private static final String PATTERN_WEIGHT = "#,##0.###";
    private static final String PATTERN_RATING = "#,##0.00";
    private static final String PATTERN_DECREASE_RATING = "##,##";

    public static String capitalize(String input) {
        // Null or empty input gives empty text; otherwise only the first character is changed.
        if (input == null || input.length() == 0)
            return "";

        if (Character.isUpperCase(input.charAt(0))) //first character is already uppercase
            return input;

        return Character.toUpperCase(input.charAt(0)) + input.substring(1);
    }

    /**
     * Two fixed decimals with HALF_UP rounding and space grouping: 1234.565 gives "1 234.57".
     */
    private static final ThreadLocal<DecimalFormat> PRICE_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_PRICE, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            return decimalFormat;
        }
    };

    /**
     * Like the price format but with grouping disabled: 1234.5 gives "1234.50".
     */
    private static final ThreadLocal<DecimalFormat> PRICE_FORMAT_WITHOUT_UNIT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            final DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_PRICE, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            decimalFormat.setGroupingUsed(false);

            return decimalFormat;
        }
    };

    /**
     * Same configuration as PRICE_FORMAT, kept as a separate per-thread instance.
     */
    private static final ThreadLocal<DecimalFormat> LOYALTY_POINTS_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_PRICE, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            return decimalFormat;
        }
    };

    /**
     * Up to two decimals with trailing zeros dropped: 2.50 gives "2.5" and 3 gives "3".
     */
    private static final ThreadLocal<DecimalFormat> COUNT_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_COUNT, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            return decimalFormat;
        }
    };

    /**
     * Like the count format but keeps up to three decimals.
     */
    private static final ThreadLocal<DecimalFormat> WEIGHT_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_WEIGHT, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

            return decimalFormat;
        }
    };

    /**
     * HALF_DOWN rounding: 4.125, which is exact in binary, gives "4.12" rather than "4.13".
     */
    private static final ThreadLocal<DecimalFormat> RATING_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');
            symbols.setGroupingSeparator(' ');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_RATING, symbols);
            decimalFormat.setRoundingMode(RoundingMode.HALF_DOWN);

            return decimalFormat;
        }
    };

    /**
     * Grouping is off and at most two fraction digits are kept, with DecimalFormat's default
     * HALF_EVEN rounding.
     */
    private static final ThreadLocal<DecimalFormat> DECREASE_RATING_FORMAT = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(LOCALE_RU);
            symbols.setDecimalSeparator('.');

            final DecimalFormat decimalFormat = new DecimalFormat(PATTERN_DECREASE_RATING, symbols);
            decimalFormat.setGroupingUsed(false);
            decimalFormat.setMaximumFractionDigits(2);

            return decimalFormat;
        }
    };

    public static String formatPrice(String price) {
        String priceNotNull = price;
        if (priceNotNull == null) {
            priceNotNull = Integer.toString(0);
        }

        // Null becomes "0", and non-numeric text makes BigDecimal throw NumberFormatException; the
        // result ends with a non-breaking space and the ruble sign.
        return PRICE_FORMAT.get().format(new BigDecimal(priceNotNull)) + "\u00A0\u20BD";
    }

    public static String formatPrice(BigDecimal price) {
        BigDecimal priceNotNull = price;
        if (price == null) {
            priceNotNull = BigDecimal.ZERO;
        }

        return PRICE_FORMAT.get().format(priceNotNull) + "\u00A0\u20BD";
    }

    public static String formatLoyaltyPoints(BigDecimal points) {
        BigDecimal pointsNotNull = points;
        if (points == null) {
            pointsNotNull = BigDecimal.ZERO;
        }

        return LOYALTY_POINTS_FORMAT.get().format(pointsNotNull);
    }

    public static double formatPriseToDouble(BigDecimal price) {
        BigDecimal priceNotNull = price;
        if (price == null) {
            priceNotNull = BigDecimal.ZERO;
        }

        return priceNotNull.doubleValue();
    }

    public static String formatPriceWithoutUnit(BigDecimal price) {
        BigDecimal priceNotNull = price;
        if (price == null) {
            priceNotNull = BigDecimal.ZERO;
        }

        return PRICE_FORMAT_WITHOUT_UNIT.get().format(priceNotNull);
    }

    public static Spannable formatOldPrice(String price) {
        Spannable spannable = new SpannableString(formatPrice(price));
        // The strikethrough covers the whole formatted text, currency sign included.
        spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), 0);

        return spannable;
    }

    public static String formatPhoneWithCodeContry(String phone){
        // Removes every non-word character (anything outside letters, digits and '_') and prefixes
        // "7": "(000) 111-22-33" gives "70001112233".
        String replace = phone.replaceAll("(\\W)+", "");
        return String.format(LOCALE_RU, "7%s", replace);
    }

    public static String formatPhone(String phone){
        return phone.replaceAll("(\\W)+", "");
    }

    public static String declension(int value, String... variants) {
        return declension(value, true, variants);
    }

    /**
     * Picks variants[2] when the last digit is 0 or 5–9 or the last two digits are 10–20,
     * variants[1] for a last digit of 2–4, and variants[0] otherwise. Thus 21 → [0], 23 → [1], 12
     * → [2], 111 → [2]. Three variants are needed whenever index 2 is chosen.
     */
    public static String declension(int value, boolean hasShowNumeral, String... variants) {
        final int remainderOfDivisionUnit = value % 10;
        final int remainderOfDivisionCent = value % 100;

        if (remainderOfDivisionUnit == 0 || remainderOfDivisionUnit >= 5 || (remainderOfDivisionCent >= 10 && remainderOfDivisionCent <= 20)) {
            return (hasShowNumeral ? value + " " : "") + variants[2];
        } else if (remainderOfDivisionUnit >= 2) {
            return (hasShowNumeral ? value + " " : "") + variants[1];
        } else {
            return (hasShowNumeral ? value + " " : "") + variants[0];
        }
    }

    public static String declension(double value, String... variants) {
        // Rounds up before choosing: 1.2 becomes 2 and takes variants[1].
        return declension((int) Math.ceil(value), true, variants);
    }

    public static String declension(double value, boolean hasShowNumeral, String... variants) {
        return declension((int) Math.ceil(value), hasShowNumeral, variants);
    }

    public static String declension(BigDecimal value, String... variants) {
        // intValue truncates, so 1.9 is treated as 1.
        return declension(value.intValue(), true, variants);
    }

    public static String declension(BigDecimal value, boolean hasShowNumeral, String... variants) {
        return declension(value.intValue(), hasShowNumeral, variants);
    }

    public static String formatCount(BigDecimal count) {
        return COUNT_FORMAT.get().format(count);
    }

    public static String formatWeight(BigDecimal weight) {
        return WEIGHT_FORMAT.get().format(weight);
    }

    public static String formatRating(Double rating) {
        // new BigDecimal(double) takes the exact binary value, so 2.675 (stored slightly below)
        // gives "2.67".
        return RATING_FORMAT.get().format(new BigDecimal(rating));
    }

    public static String formatDecreaseRating(Double rating) {
        return DECREASE_RATING_FORMAT.get().format(new BigDecimal(rating));
    }

    public static String wrapValue(String time) {
        // Text that PojoUtils.isNull flags is replaced by "0".
        return PojoUtils.isNull(time) ? "0" : time;
    }

    public static BigDecimal wrapValue(BigDecimal bigDecimal) {
        return PojoUtils.isNull(bigDecimal) ? BigDecimal.ZERO : bigDecimal;
    }

    public static BigDecimal convertToBigDecimal(String value) {
        return PojoUtils.isNull(value) ? BigDecimal.ZERO : new BigDecimal(value);
    }

    public static int formatBonusToInt(BigDecimal points) {
        BigDecimal pointsNotNull = points;
        if (points == null) {
            pointsNotNull = BigDecimal.ZERO;
        }

        // Floors through a double, so 1.99 gives 1 and -1.5 gives -2.
        return (int) Math.floor(pointsNotNull.doubleValue());
    }

    /**
     * Row n is "0." followed by n zeros; fastFormat pads values below 1 with row k minus the digit
     * count, which stays within the 16 rows because k is at most 16.
     */
    private static final char[][] LEADING_DECIMALS = {
            {'0', '.'},
            {'0', '.', '0'},
            "0.00".toCharArray(),
            "0.000".toCharArray(),
            "0.0000".toCharArray(),
            "0.00000".toCharArray(),
            "0.000000".toCharArray(),
            "0.0000000".toCharArray(),
            "0.00000000".toCharArray(),
            "0.000000000".toCharArray(),
            "0.0000000000".toCharArray(),
            "0.00000000000".toCharArray(),
            "0.000000000000".toCharArray(),
            "0.0000000000000".toCharArray(),
            "0.00000000000000".toCharArray(),
            "0.000000000000000".toCharArray()
    };

    /**
     * Rounds |d| half-up to k = |precision| decimals as a long, then inserts the decimal point and
     * drops trailing fraction zeros. fastFormat(3.14159, 2) gives scaled 314.659, rounded 314 and
     * decimal index 1, producing "3.14".
     */
    public static String fastFormat(double d, final int precision) {

        int k = precision < 0 ? -precision : precision;
        // Adding 0.5 before the later truncation to long gives half-up rounding.
        double scaled = Math.abs(d) * Math.pow(10, k) + 0.5;
        // too large or too precise for the long-based fast path
        if (scaled > 9.99999999999999E14 || k > 16)
            return bigDecFormat(d, k);

        // nextUp lifts a product that binary error left just below an integer before truncation.
        long rounded = (long) Math.nextUp(scaled);
        // Anything that rounds to zero, including 0 and NaN, returns "0" without a sign.
        if (rounded < 1L)
            return "0";

        char[] digits = Long.toString(rounded).toCharArray();
        char[] fract;

        // There is an integer part. 2.5 with k 2 gives digits "250": the trailing '0' is skipped
        // and the result is "2.5", while 2.0 gives "200" and then "2".
        if (digits.length > k) {
            final int decimalIndex = digits.length - k;
            int i;
            // skip trailing zeros of the fractional part
            for (i = digits.length - 1; i >= decimalIndex && digits[i] == '0'; i--) {
            }

            if (i >= decimalIndex) {
                fract = new char[i + 2];
                System.arraycopy(digits, 0, fract, 0, decimalIndex);
                fract[decimalIndex] = '.';
                System.arraycopy(digits, decimalIndex, fract, decimalIndex + 1, i - decimalIndex + 1);
            } else {
                fract = new char[decimalIndex];
                System.arraycopy(digits, 0, fract, 0, decimalIndex);
            }
        } else {
            // Value below 1: 0.05 with k 3 gives digits "50", the trailing zero is dropped, and
            // row 1 "0.0" plus "5" makes "0.05".
            int i;
            for (i = digits.length - 1; i >= 0 && digits[i] == '0'; i--) {
            }
            // value is below 1: prefix the digits with "0." and leading zeros
            final char[] leading = LEADING_DECIMALS[k - digits.length];
            fract = Arrays.copyOf(leading, leading.length + i + 1);
            System.arraycopy(digits, 0, fract, leading.length, i + 1);
        }

        // Nonzero values reach here, so a non-positive signum means a negative value and gets a
        // '-' prefix.
        return Math.signum(d) > 0 ? new String(fract) : "-".concat(new String(fract));
    }

    private static String bigDecFormat(double d, int precision) {
        // Double.toString gives the shortest decimal form, so rounding works on that text rather
        // than on the binary expansion.
        final String s = new BigDecimal(Double.toString(d)).setScale(Math.abs(precision), RoundingMode.HALF_UP).toString();
        // Returned unchanged at scale 0 because the trim loop would otherwise strip the integer's
        // own zeros, turning "100" into "1".
        if (precision == 0) return s;
        int i;
        for (i = s.length() - 1; i >= 0; i--) {
            final char c = s.charAt(i);
            if (c == '0') continue;
            i++;
            break;
        }
        final String r = s.substring(0, i);
        // Drops a dangling point: 1e15 at scale 2 is "1000000000000000.00", trimmed to
        // "1000000000000000." and then "1000000000000000".
        if (r.charAt(r.length() - 1) == '.') return r.substring(0, r.length() - 1);
        return r;
    }

}
