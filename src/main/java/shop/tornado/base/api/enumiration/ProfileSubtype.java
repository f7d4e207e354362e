/*
 * Lists the profile subtype strings as implicit constants.
 */
package shop.tornado.base.api.enumiration;

import java.util.Arrays;
import java.util.List;

public @interface ProfileSubtype {

    String COURIER = "courier";
    String COLLECTOR = "product_collector";
    String SECURITY = "security";

    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw.
     */
    List<String> ALL = Arrays.asList(COURIER, COLLECTOR, SECURITY);
}
