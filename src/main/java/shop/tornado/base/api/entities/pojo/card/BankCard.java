/*
 * Describes a saved bank card. Gson fills the id, type, number, expiry text, default flag, owner
 * and bank name from their JSON keys, and the class is passed between Android components as a
 * Parcelable. Only the id, type, number and default flag have setters, so the other fields change
 * only through JSON or a Parcel. The Parcel constructor and writeToParcel walk the seven fields in
 * one shared order.
 */
package shop.tornado.base.api.entities.pojo.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BankCard implements Parcelable {

    /**
     *  Идентификатор банковской карты
     */
    @SerializedName("id")
    private String mId;
    /**
     * Тип банковской карт
     */
    @SerializedName("type")
    private String mTypeCard;

    /**
     * Номер банковской карты
     */
    @SerializedName("number")
    private String mNumberCard;

    /**
     * Срок действия банковской карты
     */
    @SerializedName("valid_thru")
    private String mDateValid;

    /**
     * Карта по умолчанию или нет
     */
    @SerializedName("is_default")
    private boolean mDefault;

    /**
     * Владелец карты
     */
    @SerializedName("owner")
    private String mOwner;

    /**
     * Название банка
     */
    @SerializedName("bank_name")
    private String mBankName;

    /**
     * Reads in the order writeToParcel writes: four strings, then the flag as one byte, then owner
     * and bank name. Any nonzero byte counts as true.
     */
    protected BankCard(Parcel in) {
        mId = in.readString();
        mTypeCard = in.readString();
        mNumberCard = in.readString();
        mDateValid = in.readString();
        mDefault = in.readByte() != 0;
        mOwner = in.readString();
        mBankName = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a BankCard, or
     * an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
        @Override
        public BankCard createFromParcel(Parcel in) {
            return new BankCard(in);
        }

        @Override
        public BankCard[] newArray(int size) {
            return new BankCard[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * Получить тип карты
     */
    public String getTypeCard() {
        return mTypeCard;
    }

    /**
     * Установить тип карты
     */
    public void setTypeCard(String typeCard) {
        mTypeCard = typeCard;
    }

    /**
     * Получить номер карты
     */
    public String getNumberCard() {
        return mNumberCard;
    }

    /**
     * Установить номер карты
     */
    public void setNumberCard(String numberCard) {
        mNumberCard = numberCard;
    }

    /**
     * Получить статус карты, используется по умолчанию или нет
     */
    public boolean isDefault() {
        return mDefault;
    }

    /**
     * Установке статуса карты, используется по умолчанию или нет
     */
    public void setDefault(boolean aDefault) {
        mDefault = aDefault;
    }

    /**
     * Получить дату действия карты
     */
    public String getDateValid() {
        return mDateValid;
    }

    public String getOwner() {
        return mOwner;
    }

    public String getBankName() {
        return mBankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay id, type, number, expiry, flag, owner, bank name to match the Parcel
        // constructor.
        dest.writeString(mId);
        dest.writeString(mTypeCard);
        dest.writeString(mNumberCard);
        dest.writeString(mDateValid);
        // The flag is written as one byte, 1 or 0, unlike Car, which uses an int. The reader here
        // must use the matching readByte.
        dest.writeByte((byte) (mDefault ? 1 : 0));
        dest.writeString(mOwner);
        dest.writeString(mBankName);

    }
}
