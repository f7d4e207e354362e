/*
 * Maps order status codes of one or two characters to OrderStatus objects, each holding a code, a
 * Russian label and a hex colour string.
 */
package shop.tornado.base.api.utils;

import java.util.HashMap;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.order.OrderStatus;

public class BaseOrderStatusUtils {

    /**
     * Double-brace initialisation builds an anonymous HashMap subclass and fills it once, when the
     * class loads.
     */
    public static final Map<String, OrderStatus> sStatuses = new HashMap<String, OrderStatus>() {{
        put("O", new OrderStatus("O", "Обрабатывается", "#FFA646"));
        put("P", new OrderStatus("P", "Сборка", "#FFA646"));
        put("I", new OrderStatus("I", "Отменен", "#E00F0F"));
        put("-I", new OrderStatus("I", "Отменить", "#E00F0F"));
        put("G", new OrderStatus("G", "Готово к выдаче", "#6ce277"));
        put("H", new OrderStatus("H", "Доставляется", "#FFA646"));
        put("C", new OrderStatus("C", "Выполнен", "#748A9D"));
        put("J", new OrderStatus("J", "Ожидает оплаты", "#356B1A"));
        put("-E", new OrderStatus("E", "Возврат заказа", "#F0B7B7"));
        put("E", new OrderStatus("E", "Возвращено", "#F0B7B7"));
        put("K", new OrderStatus("K", "Ожидает доставки", "#a64d79"));
        put("L", new OrderStatus("L", "Проверяется", "#3c78d8"));
    }};
}
