/*
 * Body for changing a cart line's quantity, built only through static factories that turn the
 * amount into a string and may set the by_count flag.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class UpdateInCartRequest {
    @SerializedName("amount")
    private String amount;
    @SerializedName("by_count")
    private boolean byCount;

    /**
     * Delegates to the String overload, so an amount of 3 is sent as "3".
     */
    public static UpdateInCartRequest getUpdateRequest(int amount, boolean byCount) {
        return getUpdateRequest(String.valueOf(amount), byCount);
    }

    public static UpdateInCartRequest getUpdateRequest(String amount, boolean byCount) {
        UpdateInCartRequest request = new UpdateInCartRequest();
        // A null amount becomes the text "null" here, because String.valueOf goes through its
        // Object overload.
        request.amount = String.valueOf(amount);
        request.byCount = byCount;
        return request;
    }

    /**
     * Leaves byCount at its default of false.
     */
    public static UpdateInCartRequest getUpdateRequest(String amount) {
        UpdateInCartRequest request = new UpdateInCartRequest();
        request.amount = String.valueOf(amount);
        return request;
    }
}
