/*
 * Lower-case string names of the two card brands, checked by lint through @StringDef and kept only
 * in source.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({BankCardType.VISA, BankCardType.MASTERCARD})
@Retention(RetentionPolicy.SOURCE)
public @interface BankCardType {
    String MASTERCARD = "mastercard";
    String VISA = "visa";
}
