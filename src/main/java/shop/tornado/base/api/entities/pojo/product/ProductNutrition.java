/*
 * Holds a product's protein, carbs, fats and calorie values as doubles, filled by Gson from JSON
 * or rebuilt from a Parcel. writeToParcel and the protected constructor move the four doubles in
 * one fixed order, and CREATOR connects incoming Parcels to that constructor.
 */
package shop.tornado.base.api.entities.pojo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductNutrition implements Parcelable {
    @SerializedName("protein")
    private double mProtein;
    @SerializedName("carbs")
    private double mCarbs;
    @SerializedName("fats")
    private double mFats;
    /**
     * The JSON key "kkal" fills the calorie value that getCalories returns.
     */
    @SerializedName("kkal")
    private double mCalories;

    public double getProtein() {
        return mProtein;
    }

    public double getCarbs() {
        return mCarbs;
    }

    public double getFats() {
        return mFats;
    }

    public double getCalories() {
        return mCalories;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is a primitive double, so none can be null; the Parcel constructor reads the
        // four values back in this same order.
        dest.writeDouble(mProtein);
        dest.writeDouble(mCarbs);
        dest.writeDouble(mFats);
        dest.writeDouble(mCalories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all four values at 0.0 unless Gson fills them when deserializing.
     */
    public ProductNutrition() {
    }

    protected ProductNutrition(Parcel in) {
        mProtein = in.readDouble();
        mCarbs = in.readDouble();
        mFats = in.readDouble();
        mCalories = in.readDouble();
    }

    public static final Creator<ProductNutrition> CREATOR = new Creator<ProductNutrition>() {
        @Override
        public ProductNutrition createFromParcel(Parcel source) {
            return new ProductNutrition(source);
        }

        @Override
        public ProductNutrition[] newArray(int size) {
            return new ProductNutrition[size];
        }
    };
}
