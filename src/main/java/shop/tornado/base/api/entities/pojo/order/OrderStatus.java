/*
 * Describes one order status: a type code, a display name, an indicator colour, an optional timer
 * deadline and a hint, all filled by Gson, plus a current flag that only setCurrent or a parcel
 * sets. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them
 * back the same way, with a presence byte before the nullable timer.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Статус заказа
 */
public class OrderStatus implements Parcelable, Cloneable {

    public static final Creator<OrderStatus> CREATOR = new Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };

    @SerializedName("type")
    private String mType;
    @SerializedName("name")
    private String mName;
    @SerializedName("color")
    private String mColor;
    @SerializedName("timer_to")
    private Long mTimerTo;
    /**
     * Has no JSON name by annotation. It becomes true only through setCurrent and is carried
     * through parcels.
     */
    private boolean mCurrent;
    @SerializedName("hint")
    private String mHint;

    public OrderStatus(String type, String name, String color) {
        this.mType = type;
        this.mName = name;
        this.mColor = color;
    }

    public OrderStatus() {
    }

    protected OrderStatus(Parcel in) {
        this.mType = in.readString();
        this.mName = in.readString();
        this.mColor = in.readString();
        byte tmpMTimerTo = in.readByte();
        // A zero byte means no timer was written, so no long follows; otherwise the next long is
        // the value.
        this.mTimerTo = tmpMTimerTo == 0 ? null : in.readLong();
        this.mCurrent = in.readByte() != 0;
        this.mHint = in.readString();
    }

    /**
     * Get статус заказа
     *
     * @return string
     */
    public String getType() {
        return mType;
    }

    /**
     * Получить локализованое наименование статуса заказа
     *
     * @return string
     */
    public String getName() {
        return mName;
    }

    /**
     * Получить цвет индикатора статуса
     *
     * @return string
     */
    public String getColor() {
        return mColor;
    }

    /**
     * Проверка на текущий статус заказа
     *
     * @return boolean
     */
    public boolean isCurrent() {
        return mCurrent;
    }

    /**
     * Устанавливаем текущий статус заказа
     */
    public OrderStatus setCurrent() {
        mCurrent = true;
        return this;
    }

    public Long getTimerTo() {
        return mTimerTo;
    }

    /**
     * Compares ignoring case, so "done" matches "DONE". A null mType throws NullPointerException.
     */
    public boolean checkType(String statusType) {
        return mType.equalsIgnoreCase(statusType);
    }

    public String getHint() {
        return mHint;
    }

    @Override
    public OrderStatus clone() {
        return new OrderStatus(mType, mName, mColor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mType);
        dest.writeString(this.mName);
        dest.writeString(this.mColor);
        if (this.mTimerTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.mTimerTo);
        }
        dest.writeByte((byte) (this.mCurrent ? 1 : 0));
        dest.writeString(this.mHint);
    }
}
