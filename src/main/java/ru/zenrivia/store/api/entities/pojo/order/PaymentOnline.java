/*
 * Carries the payment page address returned for an online order payment and lets it pass between
 * Android components as a Parcelable; Gson fills mUrl from the "url" key.
 */
package ru.zenrivia.store.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Ответ на запрос онлайн-оплаты заказа: адрес страницы оплаты.
 */
public class PaymentOnline implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one string is all the parcel holds, and the Parcel constructor reads it back; any
        // added field must be written and read in the same order.
        dest.writeString(this.mUrl);
    }

    public PaymentOnline() {
    }

    protected PaymentOnline(Parcel in) {
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<PaymentOnline> CREATOR = new Parcelable.Creator<PaymentOnline>() {
        @Override
        public PaymentOnline createFromParcel(Parcel source) {
            return new PaymentOnline(source);
        }

        @Override
        public PaymentOnline[] newArray(int size) {
            return new PaymentOnline[size];
        }
    };
}
