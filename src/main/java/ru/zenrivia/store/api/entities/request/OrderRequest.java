/*
 * One body type shared by several order calls. Each static factory fills only the fields its call
 * needs and leaves the other object fields null; mSaveCard is a primitive and stays 0 unless set.
 * The pickup and delivery factories differ in shipping type and in sending a pickup id or an
 * address id. The scan-and-go factory sets only the card, the one-step value and the loyalty
 * amount.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.enumiration.ShippingType;
import shop.tornado.base.api.entities.pojo.card.BankCard;

public class OrderRequest {

    @SerializedName("pickup_store")
    private Integer mPickupId;

    @SerializedName("shipping_id")
    private Integer mShippingId;

    @SerializedName("card_id")
    private String mCardId;

    @SerializedName("address_id")
    private String mAddressId;

    @SerializedName("date")
    private String mDate;

    @SerializedName("time")
    private String mTimeFrom;

    @SerializedName("phone_number")
    private String mPhoneNumber;

    @SerializedName("auto_post_pay")
    private String mAutoPostPay;

    @SerializedName("loyalty_in_use")
    private BigDecimal mLoyaltyInUse;

    @SerializedName("one_step")
    private String mOneStep;

    @SerializedName("order_id")
    private String mOrderId;

    @SerializedName("payment_id")
    private Integer mPaymentId;

    @SerializedName("is_save_card")
    private int mSaveCard;

    public static OrderRequest getOrderRequestForPickup(String idPickup, String date, String timeFrom, String cardId, BigDecimal autoPostPay, BigDecimal loyaltyInUse, String phoneNumber) {
        OrderRequest request = new OrderRequest();
        // idPickup must be a decimal integer string, because Integer.valueOf throws
        // NumberFormatException otherwise, for example on "abc" or null.
        request.mPickupId = Integer.valueOf(idPickup);
        request.mShippingId = ShippingType.PICKUP;
        request.mDate = date;
        request.mTimeFrom = timeFrom;
        request.mCardId = cardId;
        request.mPhoneNumber = phoneNumber;
        if (autoPostPay != null) {
            // A null autoPostPay leaves the field unset. Otherwise BigDecimal.toString supplies
            // the text, which can be in exponent form such as "1E+2" for some scales.
            request.mAutoPostPay = autoPostPay.toString();
        }
        // loyaltyInUse must not be null. Only a positive amount is sent: 150 sets the field, while
        // 0 or a negative value leaves it null.
        if (loyaltyInUse.compareTo(BigDecimal.ZERO) > 0) {
            request.mLoyaltyInUse = loyaltyInUse;
        }
        return request;
    }

    public static OrderRequest getOrderRequestForDelivery(String addressId, String date, String timeFrom, String cardId, BigDecimal autoPostPay, BigDecimal loyaltyInUse, String phoneNumber) {
        OrderRequest request = new OrderRequest();
        // No pickup id is set, so the address id identifies the destination instead.
        request.mShippingId = ShippingType.DELIVERY;
        request.mAddressId = addressId;
        request.mDate = date;
        request.mTimeFrom = timeFrom;
        request.mCardId = cardId;
        request.mPhoneNumber = phoneNumber;
        if (autoPostPay != null) {
            request.mAutoPostPay = autoPostPay.toString();
        }
        if (loyaltyInUse.compareTo(BigDecimal.ZERO) > 0) {
            request.mLoyaltyInUse = loyaltyInUse;
        }
        return request;
    }

    public static OrderRequest getOrderIdRequest(String orderId) {
        OrderRequest request = new OrderRequest();
        request.mOrderId = orderId;
        return request;
    }

    public static OrderRequest getPayOrderRequest(String orderId, String cardId) {
        OrderRequest request = new OrderRequest();
        request.mOrderId = orderId;
        request.mCardId = cardId;
        return request;
    }

    public static OrderRequest getPaymentIdRequest(Integer paymentId) {
        OrderRequest request = new OrderRequest();
        request.mPaymentId = paymentId;
        return request;
    }

    public static OrderRequest getPaymentOnlineUponReceipt(String orderId, String oneStep, int saveCard) {
        OrderRequest request = new OrderRequest();
        request.mOrderId = orderId;
        request.mOneStep = oneStep;
        // saveCard goes into the primitive is_save_card field as given, for example 1 or 0.
        request.mSaveCard = saveCard;
        return request;
    }

    public static OrderRequest getAutoPayRequest(BankCard card, BigDecimal autoPostPay) {
        OrderRequest request = new OrderRequest();
        if (card != null) {
            request.mCardId = card.getId();
        }
        // autoPostPay is not null-checked here, so it must be non-null. A null card only leaves
        // the card id unset.
        request.mAutoPostPay = autoPostPay.toString();
        return request;
    }

    public static OrderRequest getOrderRequestForScanGo(String card, String oneStep, BigDecimal loyaltyInUse) {
        OrderRequest request = new OrderRequest();
        request.mOneStep = oneStep;
        request.mCardId = card;
        // Same loyalty rule as the pickup and delivery factories: only a positive loyaltyInUse is
        // sent, and it must not be null.
        if (loyaltyInUse.compareTo(BigDecimal.ZERO) > 0) {
            request.mLoyaltyInUse = loyaltyInUse;
        }
        return request;
    }
}
