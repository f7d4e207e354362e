/*
 * Pins the emptiness and zero rules of two PojoUtils classes: the plain name means the class in
 * this package, and the fully qualified name means the one in ru.zenrivia.store.api.utils.
 */
package shop.tornado.base.api.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Collections;

/**
 * The emptiness and zero rules of both PojoUtils that the screens decide visibility and amounts by.
 */
public class PojoUtilsTest {

    @Test
    public void isNullHoldsForNullAndEmptyValuesOnly() {
        assertTrue(PojoUtils.isNull(null));
        assertTrue(PojoUtils.isNull(""));
        assertTrue(PojoUtils.isNull(new StringBuilder()));
        assertTrue(PojoUtils.isNull(Collections.emptyList()));
        assertTrue(PojoUtils.isNull(Collections.emptyMap()));

        // Only null and empty values count: a blank space, a list or map holding one null element,
        // and the number 0 are all not null.
        assertFalse(PojoUtils.isNull(" "));
        assertFalse(PojoUtils.isNull(Collections.singletonList(null)));
        assertFalse(PojoUtils.isNull(Collections.singletonMap("k", null)));
        assertFalse(PojoUtils.isNull(0));
        assertFalse(PojoUtils.isNotNull(""));
        assertTrue(ru.zenrivia.store.api.utils.PojoUtils.isNull(Collections.emptySet()));
        assertTrue(ru.zenrivia.store.api.utils.PojoUtils.isNotNull("1"));
    }

    @Test
    public void isZeroIgnoresScaleAndCheckNotNullPassesEmptyValues() {
        // Null counts as zero.
        assertTrue(ru.zenrivia.store.api.utils.PojoUtils.isZero(null));
        // Scale does not matter: 0.000 counts as zero, although BigDecimal.equals would tell it
        // apart from 0.
        assertTrue(ru.zenrivia.store.api.utils.PojoUtils.isZero(new BigDecimal("0.000")));
        assertFalse(ru.zenrivia.store.api.utils.PojoUtils.isZero(new BigDecimal("0.001")));
        assertFalse(ru.zenrivia.store.api.utils.PojoUtils.isZero(new BigDecimal("-1")));

        // checkNotNull gives back its argument, and an empty string passes.
        assertEquals("", PojoUtils.checkNotNull(""));
        try {
            PojoUtils.checkNotNull(null);
            // Reached only if null did not throw, which makes the test fail.
            throw new AssertionError("null passed");
        } catch (NullPointerException expected) {
            // the rule
        }
    }
}
