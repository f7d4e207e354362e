/*
 * Integer codes for the three shipping methods. The values 10, 11 and 14 are not contiguous, so
 * code must compare against the constants, not ranges or ordinals.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@IntDef({ShippingType.DELIVERY, ShippingType.PICKUP, ShippingType.SCAN_GO})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ShippingType {
    int DELIVERY = 10;
    int PICKUP = 11;
    int SCAN_GO = 14;
}
