package ru.zenrivia.store.api.entities.pojo.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Пункт меню главного экрана. Тип (phone, email, url, faq, map_stores) определяет, что делает
 * нажатие: content - номер телефона или адрес почты, url - ссылка.
 */
public class Menu implements Parcelable {

    @SerializedName("name")
    private String mName;

    /**
     * Подсказка под названием пункта
     */
    @SerializedName("hint")
    private String mHint;

    @SerializedName("type")
    private String mType;

    @SerializedName("content")
    private String mContent;

    @SerializedName("url")
    private String mUrl;

    public String getName() {
        return mName;
    }

    public String getHint() {
        return mHint;
    }

    public String getType() {
        return mType;
    }

    public String getContent() {
        return mContent;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: name, hint, type, content, url. Menu(Parcel) reads in the same order.
        dest.writeString(this.mName);
        dest.writeString(this.mHint);
        dest.writeString(this.mType);
        dest.writeString(this.mContent);
        dest.writeString(this.mUrl);
    }

    public Menu() {
    }

    protected Menu(Parcel in) {
        this.mName = in.readString();
        this.mHint = in.readString();
        this.mType = in.readString();
        this.mContent = in.readString();
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Parcelable.Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
