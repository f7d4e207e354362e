/*
 * Server IDs of FAQ entries, held as strings and checked by lint through @StringDef on parameters,
 * fields and method return values.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A new ID must be listed here as well as declared below, or lint flags any annotated use of it.
 */
@StringDef({FaqId.DELIVERY_AMOUNT, FaqId.LOYALTY_ID, FaqId.COLLECTINGS_ID, FaqId.ADDITIONAL_AMOUNT, FaqId.MORE_LEVEL_ID, FaqId.ORDER_ERROR, FaqId.ORDER_PAY_AND_RETURNED})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface FaqId {

    String DELIVERY_AMOUNT = "63";
    String LOYALTY_ID = "73";
    String COLLECTINGS_ID = "77";
    String ADDITIONAL_AMOUNT = "70";
    String MORE_LEVEL_ID = "72";
    String ORDER_ERROR = "71";
    String ORDER_PAY_AND_RETURNED = "67";
}
