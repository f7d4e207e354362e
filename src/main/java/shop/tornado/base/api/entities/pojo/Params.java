/*
 * Reads paging values from a string-keyed map: the total item count, the page number and the
 * number of items per page. Each getter returns 0 when its key is absent.
 */
package shop.tornado.base.api.entities.pojo;

import java.util.HashMap;

public class Params extends HashMap<String, Object> {

    private static final String TOTAL_ITEMS = "total_items";
    private static final String PAGE = "page";
    private static final String ITEMS_PER_PAGE = "items_per_page";

    public Integer getTotalItems() {
        if (containsKey(TOTAL_ITEMS)) {
            // The value is turned into text first, so both an Integer and a string such as "3"
            // parse. Text that is not a plain integer, such as 2.0, makes Integer.valueOf throw
            // NumberFormatException.
            return Integer.valueOf(String.valueOf(get(TOTAL_ITEMS)));
        }
        return 0;
    }

    public Integer getPage() {
        if (containsKey(PAGE)) {
            return Integer.valueOf(String.valueOf(get(PAGE)));
        }
        return 0;
    }

    public Integer getItemsPerPage() {
        if (containsKey(ITEMS_PER_PAGE)) {
            return Integer.valueOf(String.valueOf(get(ITEMS_PER_PAGE)));
        }
        return 0;
    }

}
