/*
 * Gson maps a scan-and-go cart response into a map of products, keyed by cart position id, plus a
 * list of cost fields. getFilledInCartProducts turns that map into a flat product list.
 */
package ru.zenrivia.store.api.entities.pojo.scango;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class ScanGoCart {
    @SerializedName("products")
    private Map<String, Product> mProducts;
    @SerializedName("totals_info")
    private List<CostField> mTotalInfo;

    public Map<String, Product> getProducts() {
        return mProducts;
    }

    public List<CostField> getTotalInfo() {
        return mTotalInfo;
    }

    /**
     * товары из ответа с заполненными количеством в корзине и id позиции корзины
     */
    public List<Product> getFilledInCartProducts() {
        // Writes into the Product objects held in the map itself, so every call repeats the same
        // writes on the same instances. A null products map makes entrySet throw
        // NullPointerException.
        Map<String, Product> productMap = getProducts();
        List<Product> products = new ArrayList<>();
        for (Map.Entry<String, Product> entry : productMap.entrySet()) {
            Product product = entry.getValue();
            String id = entry.getKey();
            // The response amount becomes the in-cart amount and the map key becomes the cart id.
            // The returned list follows the map's iteration order.
            product.setAmountInCart(product.getAmount());
            product.setCartId(id);
            products.add(product);
        }
        return products;
    }
}
