/*
 * Holds one selectable value of a filter, parsed from JSON, plus two local fields: the owning
 * filter id and a checked flag. Equality depends only on the variant id and the filter id, so
 * variants can be matched in sets or lists regardless of their checked state or name.
 */
package ru.zenrivia.store.api.entities.pojo.categories.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Variant implements Parcelable {
    @SerializedName("variant_id")
    private String mVariantId;

    @SerializedName("variant")
    private String mVariantName;

    @SerializedName("position")
    private String mPosition;

    @SerializedName("disabled")
    private Boolean mDisabled;

    /**
     * These two fields have no SerializedName; setFilterId and setChecked set them, and both are
     * carried through the parcel.
     */
    private String mFilterId;
    private boolean mChecked;

    protected Variant(Parcel in) {
        mVariantId = in.readString();
        mVariantName = in.readString();
        mPosition = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpDisabled = in.readByte();
        mDisabled = tmpDisabled == 0 ? null : tmpDisabled == 1;
        mFilterId = in.readString();
        // The byte is written as 1 for true and 0 for false, so any other byte reads as false.
        mChecked = in.readByte() == 1;
    }

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };

    public String getVariantId() {
        return mVariantId;
    }

    public String getVariantName() {
        return mVariantName;
    }

    public String getPosition() {
        return mPosition;
    }

    /**
     * A missing disabled value counts as enabled, so null returns false.
     */
    public boolean getDisabled() {
        return mDisabled == null ? false : mDisabled;
    }

    public void setFilterId(String filterId) {
        mFilterId = filterId;
    }

    public String getFilterId() {
        return mFilterId;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Variant variant = (Variant) o;

        // Two variants with the same variant id but different filter ids are not equal, and null
        // ids match only null ids.
        if (mVariantId != null ? !mVariantId.equals(variant.mVariantId) : variant.mVariantId != null)
            return false;
        return mFilterId != null ? mFilterId.equals(variant.mFilterId) : variant.mFilterId == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal variants give equal hash codes.
        int result = mVariantId != null ? mVariantId.hashCode() : 0;
        result = 31 * result + (mFilterId != null ? mFilterId.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mVariantId);
        dest.writeString(mVariantName);
        dest.writeString(mPosition);
        // Uses the same tri-state byte the constructor expects: null as 0, true as 1, false as 2.
        dest.writeByte((byte) (mDisabled == null ? 0 : mDisabled ? 1 : 2));
        dest.writeString(mFilterId);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }
}
