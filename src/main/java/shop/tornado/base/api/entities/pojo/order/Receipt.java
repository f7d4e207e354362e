/*
 * Holds one receipt record from JSON: an id, a timestamp, a kind, a uuid, a status, a numeric type
 * and an html body, all read-only once Gson fills them. Parcelable writes the six strings and the
 * int in field order, and the protected constructor reads them back in that order.
 */
package shop.tornado.base.api.entities.pojo.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Receipt  implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("timestamp")
    private String mTimestamp;
    @SerializedName("kind")
    private String mKind;
    @SerializedName("uuid")
    private String mUUID;
    @SerializedName("status")
    private String mStatus;
    /**
     * This is a primitive int, so an absent type key leaves it at its default of 0.
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("html")
    private String mHtml;

    protected Receipt(Parcel in) {
        mId = in.readString();
        mTimestamp = in.readString();
        mKind = in.readString();
        mUUID = in.readString();
        mStatus = in.readString();
        // The int sits between status and html; reading it out of place would shift every later
        // value.
        mType = in.readInt();
        mHtml = in.readString();
    }

    public String getId() {
        return mId;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public String getKind() {
        return mKind;
    }

    public String getUUID() {
        return mUUID;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Boxes the primitive field, so the result is never null; it is 0 when no type was set.
     */
    public Integer getType(){
        return mType;
    }

    public String getHtml() {
        return mHtml;
    }

    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel in) {
            return new Receipt(in);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTimestamp);
        dest.writeString(mKind);
        dest.writeString(mUUID);
        dest.writeString(mStatus);
        dest.writeInt(mType);
        dest.writeString(mHtml);
    }
}
