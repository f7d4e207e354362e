package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import shop.tornado.base.api.entities.pojo.card.BankCard;

/**
 * Данные по оплате товаров в заказе
 */
public class PaymentInfo implements Parcelable {

    /**
     * CREATOR rebuilds the object through the Parcel constructor. Its reads must match
     * writeToParcel field for field.
     */
    public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };
    /**
     * This field is filled by Gson from "amount". The Parcel handles the two cards,
     * autoPostPay and this amount.
     */
    @SerializedName("amount")
    private BigDecimal mFrozenAmount;
    @SerializedName("card")
    private BankCard mBankCard;
    @SerializedName("select_card")
    private BankCard mSelectCard;
    @SerializedName("auto_post_pay")
    private Long mAutoPostPay;

    /**
     * Read order is bank card, selected card, then a presence byte and an optional long, then
     * the frozen amount. This mirrors writeToParcel.
     */
    protected PaymentInfo(Parcel in) {
        this.mBankCard = in.readParcelable(BankCard.class.getClassLoader());
        this.mSelectCard = in.readParcelable(BankCard.class.getClassLoader());
        byte tmpMAutoPostPay = in.readByte();
        // A 0 byte means autoPostPay was null, and no long follows.
        this.mAutoPostPay = tmpMAutoPostPay == 0 ? null : in.readLong();
        this.mFrozenAmount = (BigDecimal) in.readSerializable();
    }

    public BankCard getBankCard() {
        return mBankCard;
    }

    public BankCard getSelectCard() {
        return mSelectCard;
    }

    public Long getAutoPostPay() {
        return mAutoPostPay;
    }

    public BigDecimal getFrozenAmount() {
        return mFrozenAmount;
    }

    public PaymentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mBankCard, flags);
        dest.writeParcelable(this.mSelectCard, flags);
        // The 0/1 presence byte lets a null autoPostPay be restored as null rather than 0.
        if (this.mAutoPostPay == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mAutoPostPay);
        }
        dest.writeSerializable(this.mFrozenAmount);
    }
}
