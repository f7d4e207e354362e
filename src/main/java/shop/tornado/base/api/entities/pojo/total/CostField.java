/*
 * Holds one titled cost line with a BigDecimal value, an alternate text and an optional FAQ
 * question id. It is filled from JSON by Gson or by the public constructor, and it can be passed
 * through a Parcel. A nullable Integer cannot be written to a Parcel directly, so the id is
 * written behind a one-byte presence flag.
 */
package shop.tornado.base.api.entities.pojo.total;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class CostField implements Parcelable {

    @SerializedName("value")
    private BigDecimal mValue;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("alt")
    private String mAlt;
    /**
     * Integer rather than int, so a missing or null JSON value stays null.
     */
    @SerializedName("faq_question_id")
    private Integer mFaqQuestionId;

    public CostField(String title, String alt, BigDecimal value, Integer faqQuestionId) {
        mTitle = title;
        mAlt = alt;
        mValue = value;
        mFaqQuestionId = faqQuestionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public BigDecimal getValue() {
        return mValue;
    }

    public void setValue(BigDecimal value) {
        this.mValue = value;
    }

    public Integer getFaqQuestionId() {
        return mFaqQuestionId;
    }

    /**
     * Takes a primitive int, so this setter can never clear the id back to null.
     */
    public void setFaqQuestionId(int mFaqQuestionId) {
        this.mFaqQuestionId = mFaqQuestionId;
    }

    public String getAlt() {
        return mAlt;
    }

    public void setAlt(String alt) {
        this.mAlt = alt;
    }

    /**
     * Must read in the same order writeToParcel writes: title, alt, value, then the flag and the
     * id.
     */
    protected CostField(Parcel in) {
        mTitle = in.readString();
        mAlt = in.readString();
        mValue = (BigDecimal) in.readSerializable();
        // A flag of 0 means no int follows. Any other value means the next int is the id.
        if (in.readByte() == 0) {
            mFaqQuestionId = null;
        } else {
            mFaqQuestionId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mAlt);
        dest.writeSerializable(mValue);
        // With id 42 this writes byte 1 and then int 42. With null it writes only byte 0, so no
        // int is written.
        if (mFaqQuestionId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mFaqQuestionId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CostField> CREATOR = new Creator<CostField>() {
        @Override
        public CostField createFromParcel(Parcel in) {
            return new CostField(in);
        }

        @Override
        public CostField[] newArray(int size) {
            return new CostField[size];
        }
    };
}
