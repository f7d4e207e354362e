/*
 * Holds SEO data for a product: a SKU, a name, a description and a list of image URLs. Gson reads
 * it from JSON, and it can be passed between Android components through a Parcel. The protected
 * constructor reads the fields in the order writeToParcel writes them, and CREATOR calls that
 * constructor.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeoSnippet implements Parcelable {

    @SerializedName("sku")
    private String mSku;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    /**
     * The JSON array "images" becomes this list of strings.
     */
    @SerializedName("images")
    private List<String> mImagesUrl;

    public String getSku() {
        return mSku;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getImagesUrl() {
        return mImagesUrl;
    }

    protected SeoSnippet(Parcel in) {
        mSku = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        // createStringArrayList pairs with writeStringList below, so a null list written there is
        // read back as null, not as an empty list.
        mImagesUrl = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSku);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeStringList(mImagesUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeoSnippet> CREATOR = new Creator<SeoSnippet>() {
        @Override
        public SeoSnippet createFromParcel(Parcel in) {
            return new SeoSnippet(in);
        }

        @Override
        public SeoSnippet[] newArray(int size) {
            return new SeoSnippet[size];
        }
    };
}
