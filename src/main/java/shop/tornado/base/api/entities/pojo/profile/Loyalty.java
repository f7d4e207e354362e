/*
 * Holds a user's loyalty balance and card list from JSON and passes them between components as a
 * Parcel, rebuilding each card through LoyaltyCard.CREATOR. The count and date fields have no
 * SerializedName, so any JSON key for them would be their Java field names; in this class they are
 * filled by the setters or the parcel. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package shop.tornado.base.api.entities.pojo.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * POJO class that represents loyalty system of user.
 */
public class Loyalty implements Parcelable {

    @SerializedName("balance")
    private final BigDecimal mBalance;
    @SerializedName("cards")
    private final List<LoyaltyCard> mCards;
    private int mValidCount;
    private String mValidDate;
    private int mCreditedCount;
    private String mCreditedDate;

    protected Loyalty(Parcel in) {
        // Balance is read as a Serializable because BigDecimal has no dedicated Parcel method; it
        // pairs with writeSerializable below.
        mBalance = (BigDecimal) in.readSerializable();
        mValidCount = in.readInt();
        mValidDate = in.readString();
        mCreditedCount = in.readInt();
        mCreditedDate = in.readString();
        mCards = in.createTypedArrayList(LoyaltyCard.CREATOR);
    }

    public BigDecimal getBalance() {
        return mBalance;
    }

    public int getValidCount() {
        return mValidCount;
    }

    public void setValidCount(int validCount) {
        mValidCount = validCount;
    }

    public String getValidDate() {
        return mValidDate;
    }

    public void setValidDate(String validDate) {
        mValidDate = validDate;
    }

    public int getCreditedCount() {
        return mCreditedCount;
    }

    public void setCreditedCount(int creditedCount) {
        mCreditedCount = creditedCount;
    }

    public String getCreditedDate() {
        return mCreditedDate;
    }

    public void setCreditedDate(String creditedDate) {
        mCreditedDate = creditedDate;
    }

    public List<LoyaltyCard> getCards() {
        return mCards;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mBalance);
        dest.writeInt(mValidCount);
        dest.writeString(mValidDate);
        dest.writeInt(mCreditedCount);
        dest.writeString(mCreditedDate);
        // Cards go last, written as a typed list so the constructor's createTypedArrayList can
        // rebuild them with LoyaltyCard.CREATOR.
        dest.writeTypedList(mCards);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Loyalty> CREATOR = new Creator<Loyalty>() {
        @Override
        public Loyalty createFromParcel(Parcel in) {
            return new Loyalty(in);
        }

        @Override
        public Loyalty[] newArray(int size) {
            return new Loyalty[size];
        }
    };
}
