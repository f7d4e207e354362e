/*
 * Describes one payment method offered for a cart: id, type, display name, and whether it is
 * disabled, with a reason code and a reason text. Gson fills it from JSON. As a Parcelable, it
 * writes its fields in a fixed order that the protected Parcel constructor reads back identically.
 */
package ru.zenrivia.store.api.entities.pojo.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CartPaymentMethod implements Parcelable {

    @SerializedName("payment_id")
    private int mPaymentId;

    @SerializedName("type")
    private String mType;

    @SerializedName("name")
    private String mName;

    /**
     * Disabled flag; the two reason strings below sit alongside it and are not checked against it
     * here.
     */
    @SerializedName("disabled")
    private boolean mDisabled;

    @SerializedName("disabled_reason")
    private String mDisabledReason;

    @SerializedName("reason_description")
    private String mReasonDescription;

    /**
     * This is the only constructor, and the class has no setters; keep its read order matched to
     * writeToParcel.
     */
    protected CartPaymentMethod(Parcel in) {
        mPaymentId = in.readInt();
        mType = in.readString();
        mName = in.readString();
        mDisabled = in.readByte() != 0;
        mDisabledReason = in.readString();
        mReasonDescription = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPaymentId);
        dest.writeString(mType);
        dest.writeString(mName);
        // The boolean is parcelled as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (mDisabled ? 1 : 0));
        dest.writeString(mDisabledReason);
        dest.writeString(mReasonDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CartPaymentMethod> CREATOR = new Creator<CartPaymentMethod>() {
        @Override
        public CartPaymentMethod createFromParcel(Parcel in) {
            return new CartPaymentMethod(in);
        }

        @Override
        public CartPaymentMethod[] newArray(int size) {
            return new CartPaymentMethod[size];
        }
    };

    public int getPaymentId() {
        return mPaymentId;
    }

    public String getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public String getDisabledReason() {
        return mDisabledReason;
    }

    public String getReasonDescription() {
        return mReasonDescription;
    }
}
