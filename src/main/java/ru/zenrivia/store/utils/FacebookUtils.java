/*
 * Sends app events to Facebook's AppEventsLogger for add-to-cart, completed registration and
 * purchase, each with a hand-built JSON string under fb_content and RUB as the currency. init must
 * run first, since every logging method uses the static logger it creates.
 */
package ru.zenrivia.store.utils;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

import ru.zenrivia.store.StoreApplication;

import shop.tornado.base.api.entities.pojo.product.Product;

public class FacebookUtils {

    private static AppEventsLogger logger;
    private static final String currency = "RUB";

    public static void init(StoreApplication storeApplication) {
        logger = AppEventsLogger.newLogger(storeApplication);
    }

    /**
     * Sending a product to the cart
     * @param product the product
     */
    static void addProduct(Product product) {
        Bundle params = new Bundle();
        params.putString("fb_content_type", "product");
        // The price goes through BigDecimal to a double, so a price of 199 appears as 199.0; the
        // event itself is logged with a value of 0.0, so the cart amount only appears inside this
        // JSON.
        params.putString("fb_content",
                String.format("[{\"product_id\": \"%s\", \"price\": %s, \"amount_in_cart\": %s}]",
                        product.getId(), new BigDecimal(product.getPrice()).doubleValue(), product.getAmountInCart().doubleValue()));
        params.putString("fb_currency", currency);

        logger.logEvent("fb_mobile_add_to_cart", 0.0, params);

    }

    /**
     * Successfully completed authorization
     *
     * @param phoneReg input phone registration
     */
    static void successAuth(String phoneReg, String authType) {
        Bundle params = new Bundle();
        // authType fills both the registration method parameter and the type field inside the
        // JSON.
        params.putString("fb_registration_method", authType);
        params.putString("fb_content", String.format("[{\"phone\": \"%s\", \"type\": \"%s\"}]",
                phoneReg, authType));
        params.putString("fb_currency", currency);

        logger.logEvent("fb_mobile_complete_registration", 0.0, params);
    }

    /**
     * Order placement
     *
     * @param orderId id order
     * @param purchaseTotalAmount total amount of the order
     */
    static void createOrder(String orderId, BigDecimal purchaseTotalAmount) {
        Bundle params = new Bundle();
        params.putString("fb_content",
                String.format("[{\"order_id\": \"%s\", \"total\": \"%s\"}]",
                        orderId, purchaseTotalAmount.toString()));
        params.putString("fb_currency", currency);

        logger.logPurchase(purchaseTotalAmount, Currency.getInstance(currency), params);
    }

}
