/*
 * String values for the two card payment types, checked by lint on parameters and fields.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.List;

@StringDef({CartPaymentType.CARD_NOW, CartPaymentType.CARD_POST})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface CartPaymentType {

    String CARD_NOW = "CardAtOnce";
    String CARD_POST = "CardPost";

    // Both types in a fixed-size list from Arrays.asList. A new type must be added here as well as
    // to the StringDef.
    List<String> CURRENT_TYPES = Arrays.asList(CARD_NOW, CARD_POST);
}
