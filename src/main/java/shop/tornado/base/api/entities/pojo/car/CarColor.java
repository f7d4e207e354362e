/*
 * Holds one colour string from the catalog, which Gson fills from "color". The class compares and
 * hashes by that string and can be passed between components as a Parcelable. writeToParcel writes
 * the single string, and the Parcel constructor reads it back when CREATOR rebuilds an instance.
 */
package shop.tornado.base.api.entities.pojo.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Цвет автомобиля из справочника. Цвет задаётся строкой вида "#RRGGBB"; два цвета равны, если
 * равны их строки.
 */
public class CarColor implements Parcelable {

    @SerializedName("color")
    private String mColor;

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CarColor carColor = (CarColor) o;
        // A null colour matches only another null colour, so two blank instances are equal.
        return mColor != null ? mColor.equals(carColor.mColor) : carColor.mColor == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, with null mapped to 0, so equal colours always
        // land in the same hash bucket.
        return mColor != null ? mColor.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mColor);
    }

    public CarColor() {
    }

    protected CarColor(Parcel in) {
        this.mColor = in.readString();
    }

    public static final Parcelable.Creator<CarColor> CREATOR = new Parcelable.Creator<CarColor>() {
        @Override
        public CarColor createFromParcel(Parcel source) {
            return new CarColor(source);
        }

        @Override
        public CarColor[] newArray(int size) {
            return new CarColor[size];
        }
    };
}
