/*
 * Builds the short status timeline for an order. Given the order's current status code, it returns
 * three OrderStatus entries from the shared BaseOrderStatusUtils.sStatuses map, with one of them
 * marked current. The public list method picks one of two families of builders depending on
 * whether the payment method is PaymentType.UPON_RECEIPT. Some builders choose their last step
 * from the shipping type. The renderer method uses only the regular family and interleaves each
 * status with a divider model for display.
 */
package ru.zenrivia.store.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.order.details.renderer.OrderStatusDividerRendererView;
import ru.zenrivia.store.order.details.renderer.OrderStatusRendererView;

import shop.tornado.base.api.entities.enumiration.PaymentType;
import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.order.OrderShipping;
import shop.tornado.base.api.entities.pojo.order.OrderStatus;
import shop.tornado.base.api.entities.pojo.order.PaymentMethod;
import shop.tornado.base.api.utils.BaseOrderStatusUtils;

public class StoreOrderStatusUtils {

  /**
   * A null status, "P" and any code other than O, G, H and J give an empty list, so no timeline is
   * rendered in those cases. The payment method is not consulted here. For "O" the result is five
   * models: O (current), divider, P, divider, G.
   */
  public static List<RendererModel> getListModelsForCurrentStatus(OrderStatus currentStatus) {
    if (currentStatus == null) return Collections.emptyList();
    switch (currentStatus.getType()) {
      case "P":
        return Collections.emptyList();
      case "O":
        return getProcessedModels();
      case "G":
        return getReadyExtraditionModels();
      case "H":
        return getDeliveryModels();
      case "J":
        return getWaitPaymentModels();
    }
    return Collections.emptyList();
  }

  /**
   * A non-null payment method whose id equals PaymentType.UPON_RECEIPT is routed to the
   * upon-receipt builders; a null method falls through to the regular ones. For example, code "J"
   * with a non-pickup shipping yields P, J (current), K when paid on receipt, but J (current), O,
   * P otherwise.
   */
  public static List<OrderStatus> getListForCurrentStatus(OrderStatus currentStatus,
      PaymentMethod paymentMethod, OrderShipping orderShipping) {
    if (paymentMethod != null && paymentMethod.getId().equals(PaymentType.UPON_RECEIPT))
      return getListForCurrentStatusUponReceipt(currentStatus, orderShipping);
    return getListForCurrentStatus(currentStatus, orderShipping);
  }

  /**
   * Handles seven codes. Any other code, or a null status, returns an immutable empty list.
   */
  private static List<OrderStatus> getListForCurrentStatus(OrderStatus currentStatus,
      OrderShipping orderShipping) {
    if (currentStatus == null) return Collections.emptyList();
    switch (currentStatus.getType()) {
      case "P":
        return getAssembly(orderShipping);
      case "O":
        return getProcessed();
      case "G":
        return getReadyExtradition();
      case "H":
        return getDelivery();
      case "J":
        return getWaitPayment();
      case "K":
        return getWaitDelivery();
      case "L":
        return getChecked(orderShipping);
    }
    return Collections.emptyList();
  }

  /**
   * Handles the same seven codes as the regular dispatcher. orderShipping is passed for P, J and
   * L, but only the J and L builders read it to choose the last step.
   */
  private static List<OrderStatus> getListForCurrentStatusUponReceipt(OrderStatus currentStatus,
      OrderShipping orderShipping) {
    if (currentStatus == null) return Collections.emptyList();
    switch (currentStatus.getType()) {
      case "P":
        return getAssemblyUponReceipt(orderShipping);
      case "O":
        return getProcessedUponReceipt();
      case "G":
        return getReadyExtraditionUponReceipt();
      case "H":
        return getDeliveryUponReceipt();
      case "J":
        return getWaitPaymentUponReceipt(orderShipping);
      case "K":
        return getWaitDeliveryUponReceipt();
      case "L":
        return getCheckedUponReceipt(orderShipping);
    }
    return Collections.emptyList();
  }

  private static List<RendererModel> getProcessedModels() {
    return createRendererModel(getProcessed());
  }

  private static List<OrderStatus> getProcessed() {
    List<OrderStatus> list = new ArrayList<>();
    // Only the current entry is cloned before setCurrent, so the mark goes on a copy. The other
    // two entries are the shared map instances themselves, and any change to them would show in
    // every later list.
    list.add(BaseOrderStatusUtils.sStatuses.get("O").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("G"));
    return list;
  }

  private static List<OrderStatus> getProcessedUponReceipt() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("O").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    return list;
  }

  private static List<RendererModel> getAssemblyModels(OrderShipping orderShipping) {
    return createRendererModel(getAssembly(orderShipping));
  }

  private static List<OrderStatus> getAssembly(OrderShipping orderShipping) {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("O"));
    list.add(BaseOrderStatusUtils.sStatuses.get("P").clone().setCurrent());
    // K is appended only when the shipping and its id are both present and the id differs from
    // ShippingType.PICKUP. A null shipping, a null id or a pickup order all give G. For example, a
    // pickup order in code P lists O, P (current), G.
    if (orderShipping != null && orderShipping.getId() != null
        && ShippingType.PICKUP != orderShipping.getId().intValue()) {
      list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    } else {
      list.add(BaseOrderStatusUtils.sStatuses.get("G"));
    }
    return list;
  }

  /**
   * Unlike getAssembly, the third step is always J and orderShipping is not read.
   */
  private static List<OrderStatus> getAssemblyUponReceipt(OrderShipping orderShipping) {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("O"));
    list.add(BaseOrderStatusUtils.sStatuses.get("P").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    return list;
  }

  private static List<RendererModel> getReadyExtraditionModels() {
    return createRendererModel(getReadyExtradition());
  }

  private static List<OrderStatus> getReadyExtradition() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("O"));
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(
        BaseOrderStatusUtils.sStatuses.get("G").clone().setCurrent());
    return list;
  }

  /**
   * The paid-on-receipt variant starts the timeline at P instead of O and puts J in the middle.
   */
  private static List<OrderStatus> getReadyExtraditionUponReceipt() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    list.add(
        BaseOrderStatusUtils.sStatuses.get("G").clone().setCurrent());
    return list;
  }

  private static List<RendererModel> getDeliveryModels() {
    return createRendererModel(getDelivery());
  }

  private static List<OrderStatus> getDelivery() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    list.add(BaseOrderStatusUtils.sStatuses.get("H").clone().setCurrent());
    return list;
  }

  private static List<OrderStatus> getDeliveryUponReceipt() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    list.add(BaseOrderStatusUtils.sStatuses.get("H").clone().setCurrent());
    return list;
  }

  private static List<RendererModel> getWaitPaymentModels() {
    return createRendererModel(getWaitPayment());
  }

  /**
   * As in getProcessed, the current entry comes first, here J followed by O and P.
   */
  private static List<OrderStatus> getWaitPayment() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("J").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("O"));
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    return list;
  }

  /**
   * The same pickup rule as in getAssembly decides between K and G after the current J.
   */
  private static List<OrderStatus> getWaitPaymentUponReceipt(OrderShipping orderShipping) {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(
        BaseOrderStatusUtils.sStatuses.get("J").clone().setCurrent());
    if (orderShipping != null && orderShipping.getId() != null
        && ShippingType.PICKUP != orderShipping.getId().intValue()) {
      list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    } else {
      list.add(BaseOrderStatusUtils.sStatuses.get("G"));
    }
    return list;
  }

  private static List<OrderStatus> getWaitDeliveryUponReceipt() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    list.add(
        BaseOrderStatusUtils.sStatuses.get("K").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("H"));
    return list;
  }

  private static List<OrderStatus> getWaitDelivery() {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("K").clone().setCurrent());
    list.add(BaseOrderStatusUtils.sStatuses.get("H"));
    return list;
  }

  /**
   * The current L sits in the middle, and the third step follows the same pickup rule as
   * getAssembly.
   */
  private static List<OrderStatus> getChecked(OrderShipping orderShipping) {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("P"));
    list.add(BaseOrderStatusUtils.sStatuses.get("L").clone().setCurrent());
    if (orderShipping != null && orderShipping.getId() != null
        && ShippingType.PICKUP != orderShipping.getId().intValue()) {
      list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    } else {
      list.add(BaseOrderStatusUtils.sStatuses.get("G"));
    }
    return list;
  }

  private static List<OrderStatus> getCheckedUponReceipt(OrderShipping orderShipping) {
    List<OrderStatus> list = new ArrayList<>();
    list.add(BaseOrderStatusUtils.sStatuses.get("J"));
    list.add(BaseOrderStatusUtils.sStatuses.get("L").clone().setCurrent());
    if (orderShipping != null && orderShipping.getId() != null
        && ShippingType.PICKUP != orderShipping.getId().intValue()) {
      list.add(BaseOrderStatusUtils.sStatuses.get("K"));
    } else {
      list.add(BaseOrderStatusUtils.sStatuses.get("G"));
    }
    return list;
  }

  /**
   * For n statuses the loop adds 2n models, and removing the trailing divider leaves 2n − 1 with
   * dividers only between statuses; for example, 3 statuses give 5 models. An empty input would
   * make remove(-1) throw IndexOutOfBoundsException, so every builder here passes a non-empty
   * list.
   */
  private static List<RendererModel> createRendererModel(List<OrderStatus> orderStatuses) {
    List<RendererModel> list = new ArrayList<>();
    for (OrderStatus status : orderStatuses) {
      list.add(new OrderStatusRendererView.OrderStatusRendererModel(status));
      list.add(new OrderStatusDividerRendererView.OrderStatusDividerRendererModel());
    }
    list.remove(list.size() - 1);

    return list;
  }
}
