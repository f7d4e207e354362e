/*
 * Holds one product label read from JSON by Gson: an identifier, a nested icon, text, a name, a
 * text colour and a background, each exposed through a getter. The label can also be written to
 * and rebuilt from an Android Parcel. writeToParcel and the protected Parcel constructor handle
 * the six fields in the same order, and CREATOR routes incoming Parcels to that constructor.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductLabel implements Parcelable {

    @SerializedName("id")
    private String mId;
    @SerializedName("icon")
    private ProductLabelIcon mIcon;
    @SerializedName("text")
    private String mText;
    @SerializedName("name")
    private String mName;
    @SerializedName("color_text")
    private String mColorText;
    @SerializedName("background")
    private String mBackground;

    public String getId() {
        return mId;
    }

    public ProductLabelIcon getIcon() {
        return mIcon;
    }

    public String getText() {
        return mText;
    }

    public String getName() {
        return mName;
    }

    public String getColorText() {
        return mColorText;
    }

    public String getBackground() {
        return mBackground;
    }

    protected ProductLabel(Parcel in) {
        mId = in.readString();
        // The icon class's loader is passed so the Parcel can recreate the nested
        // ProductLabelIcon; writeParcelable stores the class name with the data, so a null icon
        // comes back as null.
        mIcon = in.readParcelable(ProductLabelIcon.class.getClassLoader());
        mText = in.readString();
        mName = in.readString();
        mColorText = in.readString();
        mBackground = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because a Parcel is read back in
        // sequence with no field names, and swapping two writes would shift every later value.
        dest.writeString(mId);
        dest.writeParcelable(mIcon, flags);
        dest.writeString(mText);
        dest.writeString(mName);
        dest.writeString(mColorText);
        dest.writeString(mBackground);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductLabel> CREATOR = new Creator<ProductLabel>() {
        @Override
        public ProductLabel createFromParcel(Parcel in) {
            return new ProductLabel(in);
        }

        @Override
        public ProductLabel[] newArray(int size) {
            return new ProductLabel[size];
        }
    };
}
