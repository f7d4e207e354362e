/*
 * Carries one gift certificate from the order JSON and copies it through a Parcel field by field.
 * Its fields are a code, a sum kept as text, an is_use int and a guid_check string. The Parcel
 * constructor reads them in the same order writeToParcel writes them: code, sum, use, then guid.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftCertificate implements Parcelable{
    @SerializedName("code")
    private final String mCode;
    @SerializedName("sum")
    private final String mSum;
    /**
     * Kept as the raw int from is_use. Nothing here turns it into a boolean, so callers compare
     * the number themselves.
     */
    @SerializedName("is_use")
    private final int mUse;
    @SerializedName("guid_check")
    private final String mGuidCheck;

    protected GiftCertificate(Parcel in) {
        mCode = in.readString();
        mSum = in.readString();
        mUse = in.readInt();
        mGuidCheck = in.readString();
    }

    public static final Creator<GiftCertificate> CREATOR = new Creator<GiftCertificate>() {
        @Override
        public GiftCertificate createFromParcel(Parcel in) {
            return new GiftCertificate(in);
        }

        @Override
        public GiftCertificate[] newArray(int size) {
            return new GiftCertificate[size];
        }
    };

    public String getCode() {
        return mCode;
    }

    public String getSum() {
        return mSum;
    }

    public int getUse() {
        return mUse;
    }

    public String getGuidCheck() {
        return mGuidCheck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCode);
        parcel.writeString(mSum);
        parcel.writeInt(mUse);
        parcel.writeString(mGuidCheck);
    }
}
