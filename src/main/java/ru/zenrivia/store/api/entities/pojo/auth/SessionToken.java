/*
 * Wraps a single session token string, deserialized from the "session_token" key, so it can travel
 * between Android components as a Parcelable.
 */
package ru.zenrivia.store.api.entities.pojo.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @class SessionToken
 * @brief Session Token кастомного сервиса для авторизации.
 */
public class SessionToken implements Parcelable {

    /**
     * Token.
     */
    @SerializedName("session_token")
    private String mToken;

    public String getToken() {
        return mToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mToken);
    }

    public SessionToken() {
    }

    /**
     * Reads back the one string writeToParcel wrote; a null token round-trips as null.
     */
    protected SessionToken(Parcel in) {
        this.mToken = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this public static field; the no-arg
     * constructor leaves the token null until Gson fills it.
     */
    public static final Parcelable.Creator<SessionToken> CREATOR
            = new Parcelable.Creator<SessionToken>() {
        @Override
        public SessionToken createFromParcel(Parcel source) {
            return new SessionToken(source);
        }

        @Override
        public SessionToken[] newArray(int size) {
            return new SessionToken[size];
        }
    };
}
