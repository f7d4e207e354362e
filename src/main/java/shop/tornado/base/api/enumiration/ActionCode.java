/*
 * Groups the string codes of order actions in an annotation type. Each field is implicitly public
 * static final. The constant names do not always match their values; for example,
 * SECURITY_COMPLETED holds "ControlCompleted".
 */
package shop.tornado.base.api.enumiration;

public @interface ActionCode {

    String CONFIRM_RESERVED_WAREHOUSE = "ConfirmReservedWarehouse";
    String COLLECT_COMPLETED = "CollectCompleted";
    String TO_COLLECT = "ToCollect";
    String COMPLETED = "Completed";
    String TAKE_TO_DELIVERY = "TakeToDelivery";
    String CANCEL = "Cancel";
    String REFUND = "Refund";
    String SECURITY_COMPLETED = "ControlCompleted";
}
