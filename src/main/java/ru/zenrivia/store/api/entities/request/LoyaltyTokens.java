/*
 * Gson target holding the list of token strings read from the tokens key. It stays null when that
 * key is absent.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoyaltyTokens {
    @SerializedName("tokens")
    private List<String> mTokens;

    public List<String> getTokens() {
        return mTokens;
    }
}
