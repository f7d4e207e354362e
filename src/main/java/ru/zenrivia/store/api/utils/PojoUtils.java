package ru.zenrivia.store.api.utils;

import java.math.BigDecimal;

public class PojoUtils {

    /**
     * Same rule as shop.tornado.base.api.utils.PojoUtils#isNull: null, "", an empty collection or
     * an empty map.
     */
    public static <T> boolean isNull(T o) {
        return shop.tornado.base.api.utils.PojoUtils.isNull(o);
    }

    public static <T> boolean isNotNull(T o) {
        return !isNull(o);
    }

    /**
     * True for null and for any zero regardless of scale ("0", "0.000"). A product without an
     * average piece weight (null) is therefore treated like one whose weight is zero.
     */
    public static boolean isZero(BigDecimal value) {
        return value == null || value.signum() == 0;
    }
}
