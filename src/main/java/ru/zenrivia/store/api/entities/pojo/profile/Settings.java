package ru.zenrivia.store.api.entities.pojo.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Настройки профиля: то, что выбрано по умолчанию. Те же поля, что отправляет SettingsRequest.
 */
public class Settings implements Parcelable {

    /**
     * Идентификатор адреса доставки по умолчанию
     */
    @SerializedName("default_shipping_address_id")
    private String mDefaultDeliveryAddressId;

    /**
     * Идентификатор банковской карты по умолчанию
     */
    @SerializedName("default_card_id")
    private String mDefaultCardId;

    /**
     * Идентификатор автомобиля по умолчанию
     */
    @SerializedName("default_car_id")
    private String mDefaultCarId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: address, card, car. Settings(Parcel) reads in the same order.
        dest.writeString(this.mDefaultDeliveryAddressId);
        dest.writeString(this.mDefaultCardId);
        dest.writeString(this.mDefaultCarId);
    }

    public Settings() {
    }

    protected Settings(Parcel in) {
        this.mDefaultDeliveryAddressId = in.readString();
        this.mDefaultCardId = in.readString();
        this.mDefaultCarId = in.readString();
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };
}
