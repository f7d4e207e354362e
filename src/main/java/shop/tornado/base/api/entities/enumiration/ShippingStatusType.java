/*
 * Short server status codes for shipments, plus fixed lists that group them for UI choices such as
 * timers, dialogs, product editing, totals, frozen amounts and chat. The lists come from
 * Arrays.asList, so they cannot grow or shrink. A code can belong to several groups: DONE is in
 * ACTIVE_FOR_DIALOG, NOT_ACTIVE, SHOW_FROZEN_WITH_RETURN and HIDE_CHAT.
 */
package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.List;

@StringDef({ShippingStatusType.PROCESSED, ShippingStatusType.ASSEMBLY, ShippingStatusType.CANCELLED, ShippingStatusType.READY_EXTRADITION, ShippingStatusType.DELIVERY, ShippingStatusType.DONE,
        ShippingStatusType.WAIT_PAYMENT, ShippingStatusType.RETURNED, ShippingStatusType.WAIT_DELIVERY, ShippingStatusType.CHECKED, ShippingStatusType.WAIT_SCAN, ShippingStatusType.CANCEL, ShippingStatusType.RETURN, ShippingStatusType.WAREHOUSE_NOT_CONFIRM})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface ShippingStatusType {
    String PROCESSED = "O";
    String ASSEMBLY = "P";
    String CANCELLED = "I";
    String READY_EXTRADITION = "G";
    String DELIVERY = "H";
    String DONE = "C";
    String WAIT_PAYMENT = "J";
    String RETURNED = "E";
    String WAIT_DELIVERY = "K";
    String CHECKED = "L";
    String WAIT_SCAN = "M";
    String WAREHOUSE_NOT_CONFIRM = "X";
    // CANCEL and RETURN differ from CANCELLED and RETURNED only by a leading minus, so comparisons
    // must use the exact constant.
    String CANCEL = "-I";
    String RETURN = "-E";

    List<String> ACTIVE_FOR_TIMER = Arrays.asList(PROCESSED, ASSEMBLY, DELIVERY);
    List<String> ACTIVE_FOR_DIALOG = Arrays.asList(READY_EXTRADITION, DELIVERY, DONE, RETURNED);
    List<String> NOT_ACTIVE = Arrays.asList(CANCELLED, DONE, RETURNED);
    List<String> EDIT_PRODUCTS = Arrays.asList(ASSEMBLY, READY_EXTRADITION, DELIVERY);
    List<String> SHOW_TOTAL = Arrays.asList(CANCEL, RETURNED);
    List<String> SHOW_FROZEN = Arrays.asList(PROCESSED, ASSEMBLY, WAIT_PAYMENT, WAIT_DELIVERY, CHECKED);
    List<String> SHOW_FROZEN_WITH_RETURN = Arrays.asList(DONE, READY_EXTRADITION, DELIVERY);

    // Holds ten codes; WAIT_SCAN, WAREHOUSE_NOT_CONFIRM, CANCEL and RETURN are not in it.
    List<String> ALL = Arrays.asList(PROCESSED, ASSEMBLY, CANCELLED, READY_EXTRADITION, DELIVERY, DONE, WAIT_PAYMENT, RETURNED, WAIT_DELIVERY, CHECKED);

    // Holds the same three codes as NOT_ACTIVE, but as a separate list.
    List<String> HIDE_CHAT = Arrays.asList(CANCELLED, DONE, RETURNED);
}
