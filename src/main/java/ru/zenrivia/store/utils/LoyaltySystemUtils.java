/*
 * Keeps three global display flags for loyalty features, which showLoyalty always sets together
 * from the outcome of a balance check.
 */
package ru.zenrivia.store.utils;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.profile.Profile;

public class LoyaltySystemUtils {
    public static boolean LOYALTY_SHOW_CART = false;
    public static boolean LOYALTY_SHOW_QR_CODE = false;
    public static boolean LOYALTY_SHOW_PROFILE_BALANCE = false;

    public static void showLoyalty(boolean isShow) {
        LoyaltySystemUtils.LOYALTY_SHOW_CART = isShow;
        LoyaltySystemUtils.LOYALTY_SHOW_QR_CODE = isShow;
        LoyaltySystemUtils.LOYALTY_SHOW_PROFILE_BALANCE = isShow;
    }

    public static void checkLoyaltyBalance(Profile profile) {
        // Shown only for a non-null, non-zero balance; compareTo ignores scale, so 0.00 hides the
        // features while a negative balance shows them.
        boolean isShowSystemLoyalty = profile.getLoyalty() != null
                && profile.getLoyalty().getBalance() != null && profile.getLoyalty().getBalance().compareTo(BigDecimal.ZERO) != 0;
        showLoyalty(isShowSystemLoyalty);
    }

    public static void checkLoyaltyBalance(BigDecimal balance) {
        boolean isShowSystemLoyalty = balance != null && balance.compareTo(BigDecimal.ZERO) != 0;
        showLoyalty(isShowSystemLoyalty);
    }
}
