/*
 * Gson response wrapper carrying one url string, read from the JSON key url, for adding a bank
 * card.
 */
package shop.tornado.base.api.entities.pojo.card;

import com.google.gson.annotations.SerializedName;

public class BankCardUrlToAddResponse {
    /**
     * Ссылка для добавления банковской карты
     */
    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }
}
