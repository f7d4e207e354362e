/*
 * Describes one quantity discount step, with a starting quantity, a percent and a fixed price,
 * each a BigDecimal read from JSON. The fields are final and exposed only through getters. Each
 * BigDecimal travels through a Parcel as a serialized object, written in from, percent, fixed
 * price order and read back and cast in that order by the protected constructor that CREATOR
 * calls.
 */
package shop.tornado.base.api.entities.pojo.product.discount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class QtyDiscount implements Parcelable {
    @SerializedName("from")
    private final BigDecimal mFrom;
    @SerializedName("percent")
    private final BigDecimal mPercent;
    @SerializedName("fix_price")
    private final BigDecimal mFixPrice;

    public BigDecimal getFrom() {
        return mFrom;
    }

    public BigDecimal getPercent() {
        return mPercent;
    }

    public BigDecimal getFixPrice() {
        return mFixPrice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no BigDecimal writer, so each value goes through Java serialization; because
        // the Parcel constructor reads them back in this exact order, swapping two writes would
        // swap the values.
        dest.writeSerializable(this.mFrom);
        dest.writeSerializable(this.mPercent);
        dest.writeSerializable(this.mFixPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each read is cast to BigDecimal, so the stream must hold the three objects written by
     * writeToParcel.
     */
    protected QtyDiscount(Parcel in) {
        this.mFrom = (BigDecimal) in.readSerializable();
        this.mPercent = (BigDecimal) in.readSerializable();
        this.mFixPrice = (BigDecimal) in.readSerializable();
    }

    public static final Creator<QtyDiscount> CREATOR = new Creator<QtyDiscount>() {
        @Override
        public QtyDiscount createFromParcel(Parcel in) {
            return new QtyDiscount(in);
        }

        @Override
        public QtyDiscount[] newArray(int size) {
            return new QtyDiscount[size];
        }
    };
}
