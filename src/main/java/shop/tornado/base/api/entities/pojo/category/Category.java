/*
 * Represents a node of the catalog category tree that Gson builds from the server response, with
 * subcategories nested as further Category objects. Equality and hash look only at the id.
 * Parcelling sends the whole nested tree at once, because each child is written and rebuilt by
 * this same class.
 */
package shop.tornado.base.api.entities.pojo.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.api.entities.pojo.image.RestMapImage;

/**
 * Категория каталога. Две категории равны, если равны их идентификаторы: так кэш подкатегорий
 * сверяется со списком, пришедшим с сервера.
 */
public class Category implements Parcelable {

    /**
     * Идентификатор категории
     */
    @SerializedName("id")
    private String mId;

    /**
     * Название категории
     */
    @SerializedName("name")
    private String mName;

    /**
     * Иконка категории
     */
    @SerializedName("main_image")
    private RestMapImage mMainImage;

    /**
     * Подкатегории. Null, если сервер их не прислал.
     */
    @SerializedName("subcategories")
    private List<Category> mSubcategories;

    public Category() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public RestMapImage getMainImage() {
        return mMainImage;
    }

    public void setMainImage(RestMapImage mainImage) {
        mMainImage = mainImage;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that edits the list changes this
     * category.
     */
    public List<Category> getSubcategories() {
        return mSubcategories;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Category category = (Category) o;
        // A cached category whose name or image has changed still equals the fresh one from the
        // server, and two null ids count as equal.
        return mId != null ? mId.equals(category.mId) : category.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, name, image, subcategories. Category(Parcel) reads in the same order.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeParcelable(this.mMainImage, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null, so "server sent none" survives parcelling.
        dest.writeTypedList(this.mSubcategories);
    }

    protected Category(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        // The image class's own loader is passed so that readParcelable can find its CREATOR.
        this.mMainImage = in.readParcelable(RestMapImage.class.getClassLoader());
        this.mSubcategories = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
