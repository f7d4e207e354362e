/*
 * Holds an order timer, read by Gson from "until" as a count of seconds, exposed read-only and
 * parcelled as a single long.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Таймер заказа: сколько секунд осталось отсчитывать на экране заказа.
 */
public class Timer implements Parcelable {

    /**
     * Оставшееся время в секундах
     */
    @SerializedName("until")
    private long mUntil;

    /**
     * If the server omits "until", the primitive stays 0, which reads as no time left.
     */
    public long getUntil() {
        return mUntil;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mUntil);
    }

    public Timer() {
    }

    protected Timer(Parcel in) {
        // Reads the one long that writeToParcel wrote, so the two methods must change together.
        this.mUntil = in.readLong();
    }

    public static final Parcelable.Creator<Timer> CREATOR = new Parcelable.Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel source) {
            return new Timer(source);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };
}
