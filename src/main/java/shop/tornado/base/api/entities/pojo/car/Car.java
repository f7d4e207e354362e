/*
 * Holds one car belonging to the user. Gson fills its fields from the JSON keys given in each
 * SerializedName, and the class travels between Android components as a Parcelable. Getters and
 * setters read and replace the id, model, registration number, color, region and default flag.
 * writeToParcel and the Parcel constructor must handle these six fields in the same order, because
 * a Parcel carries no field names.
 */
package shop.tornado.base.api.entities.pojo.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Автомобиль, принадлежащий пользователю
 */
public class Car implements Parcelable {

    /**
     * Идентификатор автомобиля
     */
    @SerializedName("id")
    private String mId;

    /**
     * Марка и модель автомобиля
     */
    @SerializedName("model")
    private CarModel mMarks;

    /**
     * Регистрационный номер автомобиля
     */
    @SerializedName("number")
    private String mRegNumber;

    /**
     * Цвет автомобиля
     */
    @SerializedName("color")
    private String mColor;

    /**
     * Регион регистрации автомобиля
     */
    @SerializedName("region")
    private CarRegion mCarRegion;

    /**
     * @return Идентификатор автомобиля
     * @see Car#mId
     */
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * @return Марка и модель автомобиля
     * @see Car#mMarks
     */
    public CarModel getMarks() {
        return mMarks;
    }

    /**
     * @return Регистрационный номер автомобиля
     * @see Car#mRegNumber
     */
    public String getRegNumber() {
        return mRegNumber;
    }

    /**
     * @return Цвет автомобиля
     * @see Car#mColor
     */
    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public void setMarks(CarModel marks) {
        mMarks = marks;
    }

    public void setRegNumber(String regNumber) {
        mRegNumber = regNumber;
    }

    /**
     * Устанавливает регион регистрации автомобиля
     *
     * @see Car#mCarRegion
     */
    public void setCarRegion(CarRegion carRegion) {
        mCarRegion = carRegion;
    }

    public CarRegion getCarRegion() {
        return mCarRegion;
    }

    /**
     * Автомобиль выбран по умолчанию?
     */
    @SerializedName("is_default")
    private boolean mDefault;

    /**
     * Возвращает значение, является ли автомобиль выбранным по умолчанию
     */
    public boolean isDefault() {
        return mDefault;
    }

    public void setDefault(boolean isDefault) {
        mDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, color, number, model, region, flag) must match the read order
        // in the Parcel constructor.
        dest.writeString(this.mId);
        dest.writeString(this.mColor);
        dest.writeString(this.mRegNumber);
        dest.writeParcelable(this.mMarks, flags);
        dest.writeParcelable(this.mCarRegion, flags);
        // The boolean is stored as int 1 or 0, and the constructor treats only 1 as true.
        dest.writeInt(this.mDefault ? 1 : 0);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Swapping two of the string
     * reads would put a value into the wrong field without any error.
     */
    protected Car(Parcel in) {
        this.mId = in.readString();
        this.mColor = in.readString();
        this.mRegNumber = in.readString();
        // The CarModel class loader lets readParcelable find that class's CREATOR. A model written
        // as null comes back as null.
        this.mMarks = in.readParcelable(CarModel.class.getClassLoader());
        this.mCarRegion = in.readParcelable(CarRegion.class.getClassLoader());
        this.mDefault = in.readInt() == 1;
    }

    /**
     * Android rebuilds Car objects and arrays from a Parcel through this public static field,
     * which must be named CREATOR.
     */
    public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
