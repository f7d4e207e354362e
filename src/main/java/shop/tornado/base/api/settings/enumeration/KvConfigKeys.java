/*
 * Groups the string names of remote configuration keys by the type of value each one holds: long,
 * string, integer and boolean. The nested annotation types act only as namespaces, because fields
 * declared in an annotation are implicitly public static final constants. Every CLIENT_ constant
 * maps to a value that starts with android_, and every MANAGER_ constant maps to one that starts
 * with manager_.
 */
package shop.tornado.base.api.settings.enumeration;

public @interface KvConfigKeys {
    /**
     * Holds a single key, the one listed under the long type.
     */
    @interface KvLongKey {
        String CLIENT_RATING_NEXT_SHOW_DATE = "android_rating_next_show_date";
    }

    /**
     * Keys listed under the string type.
     */
    @interface KvStringKey {
        String CLIENT_RATING_REVIEW = "android_rating_review";
        String CLIENT_PACKAGE = "android_package";
        String MANAGER_PACKAGE = "manager_package";
        String MANAGER_CODE = "manager_code";
        String MANAGER_CERTIFICATE_PREFIX = "manager_certificate_prefix";

        String MANAGER_PRODUCTS_DELETE_REASONS = "manager_products_delete_reasons";

        String MANAGER_HAND_SET_STATUSES = "manager_products_hand_set_statuses";
        /**
         * This value ends with an underscore, unlike every other value here, and must be kept
         * exactly as written.
         */
        String MANAGER_PRODUCTS_EDITED_STATUSES = "manager_products_edited_statuses_";
    }

    /**
     * Each critical-version key has a partner with the same stem plus _less, for both the client
     * and the manager.
     */
    @interface KvIntegerKey {
        String CLIENT_UPDATES_CRITICAL = "android_updates_critical_version";
        String CLIENT_UPDATES_CRITICAL_LESS = "android_updates_critical_version_less";

        String MANAGER_UPDATES_CRITICAL = "manager_updates_critical_version";
        String MANAGER_UPDATES_CRITICAL_LESS = "manager_updates_critical_version_less";

        String MANAGER_PASSWORD_VERSION = "manager_password_version";
        String MANAGER_COURIER_RADIUS = "manager_courier_radius";
        String MANAGER_COURIER_DONE_RADIUS = "manager_courier_done_radius";
        String CLIENT_RATING_COUNT = "android_rating_count";
    }

    /**
     * The two _ENABLE courier keys share their stems with MANAGER_COURIER_RADIUS and
     * MANAGER_COURIER_DONE_RADIUS in KvIntegerKey, so each integer has a matching on/off flag.
     */
    @interface KvBooleanKey {
        String CLIENT_RATING_SHOWING = "android_rating_showing";

        String CLIENT_SEARCH_SORT = "android_search_sort";

        String MANAGER_HAND_SET_PIECE = "manager_products_hand_set_piece";
        String MANAGER_HAND_SET_FRACTIONAL = "manager_products_hand_set_fractional";

        String CLIENT_LOYALTY_SYSTEM_SHOW = "android_loyalty_system_show";
        String CLIENT_SCAN_PRODUCT = "android_scan_product";

        String CLIENT_COURIER_SHOW = "android_courier_show";

        String MANAGER_COLLECT_CHECK_ENABLE = "manager_collect_check_enable";
        String MANAGER_SECURITY_CHECK_ENABLE = "manager_security_check_enable";
        String MANAGER_COURIER_RADIUS_ENABLE = "manager_courier_radius_enable";
        String MANAGER_COURIER_DONE_RADIUS_ENABLE = "manager_courier_done_radius_enable";
        String CLIENT_DISABLE_SCAN_SHOP_QR = "android_disable_scan_show_qr";
    }
}
