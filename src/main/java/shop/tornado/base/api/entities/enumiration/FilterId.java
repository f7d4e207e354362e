/*
 * String IDs of catalogue filters; only the price filter is defined, and lint limits annotated
 * values to it.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({FilterId.PRICE})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface FilterId {
    String PRICE = "1";
}
