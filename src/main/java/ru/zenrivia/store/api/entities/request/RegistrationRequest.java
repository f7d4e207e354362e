/*
 * Registration body with public fields that the caller fills directly. mGender is a primitive and
 * defaults to 0.
 */
package ru.zenrivia.store.api.entities.request;

import com.google.gson.annotations.SerializedName;

public class RegistrationRequest {
    @SerializedName("firstname")
    public String mFirstName;

    @SerializedName("lastname")
    public String mLastName;

    @SerializedName("second_name")
    public String mSecondName;

    @SerializedName("gender")
    public int mGender;

    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("password")
    public String mPassword;

    /**
     * This field has no SerializedName, so Gson uses the Java field name mCardNumber as the key
     * unless a naming policy says otherwise.
     */
    public String mCardNumber;
}
