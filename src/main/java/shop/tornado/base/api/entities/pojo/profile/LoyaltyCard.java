/*
 * Describes one loyalty card by its name, barcode and blocked flag, all read from JSON and final
 * after construction, and parcels it so Loyalty can carry cards in its typed list.
 */
package shop.tornado.base.api.entities.pojo.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * POJO class that represents loyalty card of user's loyalty system.
 */
public class LoyaltyCard implements Parcelable {

    @SerializedName("name")
    private final String mName;
    @SerializedName("barcode")
    private final String mBarcode;
    @SerializedName("blocked")
    private final boolean mBlocked;

    protected LoyaltyCard(Parcel in) {
        mName = in.readString();
        mBarcode = in.readString();
        // The flag travels as a byte: writeToParcel stores true as 1 and false as 0, and any
        // nonzero byte reads back as true.
        mBlocked = in.readByte() != 0;
    }

    public String getName() {
        return mName;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public boolean isBlocked() {
        return mBlocked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mBarcode);
        dest.writeByte((byte) (mBlocked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoyaltyCard> CREATOR = new Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel in) {
            return new LoyaltyCard(in);
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };
}
