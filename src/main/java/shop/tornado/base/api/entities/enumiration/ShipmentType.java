/*
 * Integer codes 0 and 1 for the two shipment kinds; @IntDef makes lint reject other ints where the
 * annotation is used.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ShipmentType.IMMEDIATE, ShipmentType.FAVORITE})
@Retention(RetentionPolicy.SOURCE)
public @interface ShipmentType {
    int IMMEDIATE = 0;
    int FAVORITE = 1;
}
