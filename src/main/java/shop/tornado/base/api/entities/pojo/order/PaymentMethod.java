package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Способ оплаты заказа. Идентификатор 1 - оплата картой, 22 - оплата при получении
 * (см. PaymentType.UPON_TYPES).
 */
public class PaymentMethod implements Parcelable {

    /**
     * Идентификатор способа оплаты. Integer, потому что вызывающий код сравнивает его через
     * equals с целыми литералами.
     */
    @SerializedName("id")
    private Integer mId;

    /**
     * Название способа оплаты
     */
    @SerializedName("name")
    private String mName;

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id; PaymentMethod(Parcel) reads it back with readValue.
        dest.writeValue(this.mId);
        dest.writeString(this.mName);
    }

    public PaymentMethod() {
    }

    protected PaymentMethod(Parcel in) {
        this.mId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mName = in.readString();
    }

    public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };
}
