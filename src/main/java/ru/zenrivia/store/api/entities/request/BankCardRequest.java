/*
 * Mutable bank card body for Gson, holding number, expiry, owner and CVC. Each field has a plain
 * getter and setter, and any field left unset stays null.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class BankCardRequest {
    @SerializedName("number")
    private String mNumber;

    /**
     * The expiry string is sent as given, with no format enforced here.
     */
    @SerializedName("valid_thru")
    private String mValidDate;

    @SerializedName("owner")
    private String mOwner;

    @SerializedName("cvc")
    private String mCvc;

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getValidDate() {
        return mValidDate;
    }

    public void setValidDate(String validDate) {
        mValidDate = validDate;
    }

    public String getOwner() {
        return mOwner;
    }

    public void setOwner(String owner) {
        mOwner = owner;
    }

    public String getCvc() {
        return mCvc;
    }

    public void setCvc(String cvc) {
        mCvc = cvc;
    }
}
