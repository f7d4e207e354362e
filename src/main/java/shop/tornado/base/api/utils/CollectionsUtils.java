/*
 * Null-tolerant collection helpers. They filter and iterate using RxJava Predicate and Consumer,
 * check emptiness with null counted as empty, and copy a list, set or map that may be null into a
 * new mutable collection.
 */
package shop.tornado.base.api.utils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionsUtils {

    public static <T> List<T> filter(Collection<T> collection, Predicate<T> predicate) {
        if (collection == null || collection.isEmpty()) {
            // This branch returns the immutable Collections.emptyList. Any other input gets a
            // mutable ArrayList, so callers should not assume they can always modify the result.
            return Collections.emptyList();
        }
        // The predicate is checked only after the empty case returns, so it is never checked when
        // the input is null or empty.
        PojoUtils.checkNotNull(predicate);
        List<T> result = new ArrayList<T>();
        for (T o : collection) {
            try {
                if (predicate.test(o)) {
                    result.add(o);
                }
            } catch (Exception e) {
                // RxJava's test and accept declare throws Exception, so any failure is wrapped in
                // RuntimeException. The first failure stops the loop and discards the results
                // gathered so far.
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    public static <T> void forEach(Collection<T> collection, Consumer<T> consumer) {
        // The consumer is never null-checked. With a non-empty collection, a null consumer throws
        // NullPointerException inside the try, so it surfaces wrapped in RuntimeException.
        if (collection == null || collection.isEmpty()) {
            return;
        }
        for (T o : collection) {
            try {
                consumer.accept(o);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Always returns a new ArrayList, empty for null input, so the caller can change it without
     * touching the source.
     */
    public static <T> List<T> wrapListNonNull(Collection<T> collection) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            result.addAll(collection);
        }
        return result;
    }

    /**
     * Copies into a new HashSet, so any iteration order the source set had is not kept.
     */
    public static <T> Set<T> wrapSetNonNull(Set<T> collection) {
        Set<T> result = new HashSet<>();
        if (collection != null) {
            result.addAll(collection);
        }
        return result;
    }

    /**
     * Always returns a new HashMap, empty when the input map is null.
     */
    public static <K, V> Map<K, V> wrapMapNonNull(Map<K, V> map) {
        Map<K, V> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }

}
