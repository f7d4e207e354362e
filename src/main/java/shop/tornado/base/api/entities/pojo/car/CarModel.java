/*
 * Holds a make-and-model entry from the catalog, which Gson reads from "id", "name" and
 * "logo_url". Identity rests on the id alone, so two entries with the same id but different names
 * are equal. As a Parcelable it is written by writeToParcel and rebuilt through CREATOR, which
 * calls the Parcel constructor.
 */
package shop.tornado.base.api.entities.pojo.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Марка и модель автомобиля из справочника. Две модели равны, если равны их идентификаторы.
 */
public class CarModel implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    /**
     * Адрес логотипа марки
     */
    @SerializedName("logo_url")
    private String mLogoUrl;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CarModel carModel = (CarModel) o;
        // Name and logo are ignored here, and a null id matches only another null id; hashCode
        // follows the same rule and returns 0 for null.
        return mId != null ? mId.equals(carModel.mId) : carModel.mId == null;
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
        // Order: id, name, logo url. CarModel(Parcel) reads in the same order.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mLogoUrl);
    }

    public CarModel() {
    }

    /**
     * A field added to the class needs a write and a read at the same position in both methods, or
     * every later field is read from the wrong bytes.
     */
    protected CarModel(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mLogoUrl = in.readString();
    }

    public static final Parcelable.Creator<CarModel> CREATOR = new Parcelable.Creator<CarModel>() {
        @Override
        public CarModel createFromParcel(Parcel source) {
            return new CarModel(source);
        }

        @Override
        public CarModel[] newArray(int size) {
            return new CarModel[size];
        }
    };
}
