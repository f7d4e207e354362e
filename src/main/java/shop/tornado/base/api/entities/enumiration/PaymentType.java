package shop.tornado.base.api.entities.enumiration;

import androidx.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.List;

/**
 * Идентификаторы способов оплаты заказа (PaymentMethod.getId()).
 */
@IntDef({PaymentType.UPON_RECEIPT})
@Target({ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface PaymentType {

    /**
     * Оплата при получении: заказ оплачивается после сборки.
     */
    int UPON_RECEIPT = 22;

    // Integer elements: contains() is called with the boxed PaymentMethod.getId(), so the element
    // type has to be Integer for a match.
    List<Integer> UPON_TYPES = Arrays.asList(UPON_RECEIPT);
}
