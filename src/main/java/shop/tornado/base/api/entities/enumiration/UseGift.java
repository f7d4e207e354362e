/*
 * Integer flag saying whether a gift is used: 0 means not used and 1 means used, checked by lint
 * on parameters and fields.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({UseGift.NOT_USE, UseGift.USE})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface UseGift {
    int NOT_USE = 0;
    int USE = 1;
}
