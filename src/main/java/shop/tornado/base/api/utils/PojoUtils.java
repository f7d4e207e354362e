package shop.tornado.base.api.utils;

import java.util.Collection;
import java.util.Map;

public class PojoUtils {

    /**
     * True for null and for an "empty value": a CharSequence of length 0 (so "" and an empty
     * Editable), an empty collection or an empty map. Blank text such as " " is not empty; callers
     * that need that trim themselves. Numbers and other objects count only when null.
     */
    public static <T> boolean isNull(T o) {
        if (o == null) {
            return true;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() == 0;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return ((Map<?, ?>) o).isEmpty();
        }
        return false;
    }

    /**
     * The exact opposite of {@link #isNull(Object)}.
     */
    public static <T> boolean isNotNull(T o) {
        return !isNull(o);
    }

    /**
     * Returns the argument, or throws NullPointerException when it is null. Unlike isNull, an
     * empty value passes.
     */
    public static <T> T checkNotNull(T o) {
        if (o == null) {
            throw new NullPointerException();
        }
        return o;
    }
}
