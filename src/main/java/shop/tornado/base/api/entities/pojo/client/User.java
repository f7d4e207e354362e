/*
 * Represents a user read by Gson from the keys user_id, firstname, lastname, phone and avatar, and
 * passed between Android components as a Parcelable. First and last name getters fall back to an
 * empty string instead of null, and getFullname joins them last name first. The avatar is a nested
 * Parcelable that writeToParcel and the Parcel constructor handle at the same position.
 */
package shop.tornado.base.api.entities.pojo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.api.utils.PojoUtils;

public class User implements Parcelable {

    @SerializedName("user_id")
    private String mUserId;

    @SerializedName("firstname")
    private String mFirstname;

    @SerializedName("lastname")
    private String mLastname;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("avatar")
    private UserAvatar mAvatar;

    public String getUserId() {
        return mUserId;
    }

    /**
     * Builds "last first". If PojoUtils.isNotNull accepts lastname L and firstname F, the result
     * is "L F". With only L accepted it is "L " with a trailing space, and with neither it is the
     * empty string.
     */
    public String getFullname() {
        String fullName = "";
        if (PojoUtils.isNotNull(mLastname)) {
            fullName += mLastname + " ";
        }
        if (PojoUtils.isNotNull(mFirstname)) {
            fullName += mFirstname;
        }
        return fullName;
    }

    public String getFirstname() {
        // Returns "" instead of null, so callers can concatenate or compare without a null check.
        // getPhone gives no such guarantee.
        return mFirstname == null ? "" : mFirstname;
    }

    public String getLastname() {
        return mLastname == null ? "" : mLastname;
    }

    public String getPhone() {
        return mPhone;
    }

    public UserAvatar getAvatar() {
        return mAvatar;
    }

    public User() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUserId);
        dest.writeString(this.mFirstname);
        dest.writeString(this.mLastname);
        dest.writeString(this.mPhone);
        // The avatar goes last, after the four strings, matching the read order in the Parcel
        // constructor.
        dest.writeParcelable(this.mAvatar, flags);
    }

    protected User(Parcel in) {
        this.mUserId = in.readString();
        this.mFirstname = in.readString();
        this.mLastname = in.readString();
        this.mPhone = in.readString();
        // The UserAvatar class loader lets readParcelable locate that class's CREATOR.
        this.mAvatar = in.readParcelable(UserAvatar.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
