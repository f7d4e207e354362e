/*
 * Builds the body for adding scanned products to a scan-and-go cart. Each entity's barcode maps to
 * an update entry that carries its in-cart amount.
 */
package ru.zenrivia.store.api.entities.pojo.scango;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.api.database.entities.ScannerProductEntity;
import ru.zenrivia.store.api.entities.request.UpdateInCartRequest;

public class ScanGoCartRequest {
    @SerializedName("virtual_products")
    private Map<String, UpdateInCartRequest> mProducts;

    public static ScanGoCartRequest getAddProductsRequest(List<ScannerProductEntity> products) {
        ScanGoCartRequest request = new ScanGoCartRequest();
        request.mProducts = new HashMap<>();
        for (ScannerProductEntity productEntity : products) {
            // The in-cart amount is formatted by FormatUtils.formatWeight before it goes into the
            // update entry. The by-count flag is always false here.
            UpdateInCartRequest updateRequest = UpdateInCartRequest.getUpdateRequest(FormatUtils.formatWeight(productEntity.getAmountInCart()), false);
            // Entities that share a barcode collapse into one entry, and the last one in list
            // order wins.
            request.mProducts.put(productEntity.getBarcode(), updateRequest);
        }
        return request;
    }
}
