/*
 * Holds one node of a product's specification tree: a row has a name and value, and a group has a
 * null value and holds child rows of the same type, nested to any depth. Gson fills the tree from
 * the server, and parcelling walks it recursively.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Характеристика товара. Характеристика без значения - это группа, её строки лежат в
 * подхарактеристиках.
 */
public class Specification implements Parcelable {

    /**
     * Название характеристики
     */
    @SerializedName("name")
    private String mName;

    /**
     * Значение характеристики, null у группы
     */
    @SerializedName("value")
    private String mValue;

    /**
     * Характеристики группы
     */
    @SerializedName("sub_specifications")
    private List<Specification> mSubSpecifications;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Returns null when the server sent no "sub_specifications", and a parcel round trip keeps it
     * null.
     */
    public List<Specification> getSubSpecifications() {
        return mSubSpecifications;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: name, value, sub-specifications. Nested entries are written recursively.
        dest.writeString(this.mName);
        dest.writeString(this.mValue);
        dest.writeTypedList(this.mSubSpecifications);
    }

    public Specification() {
    }

    protected Specification(Parcel in) {
        this.mName = in.readString();
        this.mValue = in.readString();
        // createTypedArrayList calls CREATOR for each child, which runs this constructor again,
        // mirroring the recursive write.
        this.mSubSpecifications = in.createTypedArrayList(Specification.CREATOR);
    }

    public static final Parcelable.Creator<Specification> CREATOR = new Parcelable.Creator<Specification>() {
        @Override
        public Specification createFromParcel(Parcel source) {
            return new Specification(source);
        }

        @Override
        public Specification[] newArray(int size) {
            return new Specification[size];
        }
    };
}
