/*
 * Turns a filter map into a compact string key. Set values become the key followed by variant ids
 * joined by "-", String values become key-value, entries of any other type are skipped, and the
 * parts are joined by "_" in the map's iteration order.
 */
package ru.zenrivia.store.utils;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import ru.zenrivia.store.api.entities.pojo.categories.filters.Variant;
import ru.zenrivia.store.api.utils.PojoUtils;

import shop.tornado.base.api.entities.pojo.product.ProductFiltersMap;

/**
 * Hash utils for filter map
 */
public class FilterHashUtils {

    /**
     * Creating a string hash for a filter {@link ProductFiltersMap}
     * @param  filterMap {@link ProductFiltersMap}
     * @return the hash string or {@code null}
     */
    public static String createFilterHash(ProductFiltersMap filterMap){
        StringBuilder filterHash = new StringBuilder();
        String appendTag = "_";
        // A null map gives null, which is distinct from the empty string returned for a lone empty
        // set or when no entry produced a part.
        if (PojoUtils.isNull(filterMap)) return null;
        Set<Map.Entry<String, Serializable>> entries = filterMap.entrySet();

        for (Map.Entry<String, Serializable> entry: entries){
            String key = entry.getKey();
            if (entry.getValue() instanceof Set){
                // Example: {color: {3, 7}, price: "100-500"} yields "color-3-7_price-100-500" once
                // the trailing "_" is cut; an empty set beside other entries still adds the bare
                // key "color".
                if (filterMap.size() == 1 && ((Set<Variant>) entry.getValue()).isEmpty()) return "";// clear filter
                else if (PojoUtils.isNotNull(entry.getValue()) ){
                    filterHash.append(createFilterHashVariants(key, (Set<Variant>) entry.getValue()));
                    filterHash.append(appendTag);
                }
            } else if (entry.getValue() instanceof String){
                filterHash.append(createFilterHashPrice(key, (String) entry.getValue()));
                filterHash.append(appendTag);
            }
        }
        String result = filterHash.toString();
        if (result.isEmpty()) return "";
        else
            return result.substring(0, result.length() - 1);
    }

    public static String createFilterHashVariants(String key, Set<Variant> checkedVariants){
        StringBuilder hash =  new StringBuilder();
        String appendTag = "-";
        hash.append(key);
        hash.append(appendTag);
        for (Variant variant : checkedVariants) {
            hash.append(variant.getVariantId());
            hash.append(appendTag);
        }
        // Drops the last "-"; with no variants only the separator after the key is removed,
        // leaving the bare key.
        return hash.substring(0, hash.length() - 1);
    }


    private static String createFilterHashPrice(String key, String price){
        return String.format("%s-%s", key, price);
    }

}
