/*
 * Holds one catalog filter parsed from JSON, with its variant lists and optional numeric bounds,
 * and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. A field added to one must be added at
 * the same place in the other, or every later field is read from the wrong bytes. Nullable Integer
 * and Boolean fields get a leading marker byte so that null survives the round trip.
 */
package ru.zenrivia.store.api.entities.pojo.categories.filters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * CREATOR lets Parcel and typed lists rebuild Filter instances through the Parcel constructor.
 */
public class Filter implements Parcelable {
    @SerializedName("filter_id")
    private String mFilterId;

    @SerializedName("feature_id")
    private String mFeatureId;

    @SerializedName("field_type")
    private String mFieldType;

    @SerializedName("feature_type")
    private String mFeatureType;

    @SerializedName("name")
    private String mName;

    @SerializedName("variants")
    private List<Variant> mVariants;

    @SerializedName("selected_variants")
    private List<Variant> mSelectedVariants;

    @SerializedName("round_to")
    private String mRoundTo;

    @SerializedName("min")
    private Integer mMin;

    @SerializedName("max")
    private Integer mMax;

    @SerializedName("slider")
    private Boolean mSlider;

    /**
     * Rebuilds a Filter from a parcel written by writeToParcel, reading fields in exactly that
     * order.
     */
    protected Filter(Parcel in) {
        mFilterId = in.readString();
        mFeatureId = in.readString();
        mFieldType = in.readString();
        mFeatureType = in.readString();
        mName = in.readString();
        // Both lists are read with Variant.CREATOR, matching the writeTypedList calls in
        // writeToParcel.
        mVariants = in.createTypedArrayList(Variant.CREATOR);
        mSelectedVariants = in.createTypedArrayList(Variant.CREATOR);
        mRoundTo = in.readString();
        // A zero marker byte means the bound was null and no int follows; otherwise the int comes
        // next, so bytes 1 then 500 give mMin 500.
        if (in.readByte() == 0) {
            mMin = null;
        } else {
            mMin = in.readInt();
        }
        if (in.readByte() == 0) {
            mMax = null;
        } else {
            mMax = in.readInt();
        }
        // 0 = null, 1 = true, 2 = false
        byte tmpSlider = in.readByte();
        mSlider = tmpSlider == 0 ? null : tmpSlider == 1;
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    public String getFilterId() {
        return mFilterId;
    }

    public String getFeatureId() {
        return mFeatureId;
    }

    public String getFieldType() {
        return mFieldType;
    }

    public String getFeatureType() {
        return mFeatureType;
    }

    public List<Variant> getVariants() {
        return mVariants;
    }

    public List<Variant> getSelectedVariants() {
        return mSelectedVariants;
    }

    public String getRoundTo() {
        return mRoundTo;
    }

    public Integer getMin() {
        return mMin;
    }

    public Integer getMax() {
        return mMax;
    }

    public Boolean getSlider() {
        return mSlider;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilterId);
        dest.writeString(mFeatureId);
        dest.writeString(mFieldType);
        dest.writeString(mFeatureType);
        dest.writeString(mName);
        dest.writeTypedList(mVariants);
        dest.writeTypedList(mSelectedVariants);
        dest.writeString(mRoundTo);
        if (mMin == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMin);
        }
        if (mMax == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMax);
        }
        // Encodes the tri-state Boolean as one byte, with null as 0, true as 1 and false as 2,
        // which the constructor maps back.
        dest.writeByte((byte) (mSlider == null ? 0 : mSlider ? 1 : 2));
    }
}
