/*
 * Holds the image path of a user's avatar, which Gson reads from the JSON key image_path into
 * mUrl. It is parceled as one string.
 */
package shop.tornado.base.api.entities.pojo.client;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserAvatar implements Parcelable {

    @SerializedName("image_path")
    private String mUrl;

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
    }

    /**
     * Empty constructor for Gson and callers. mUrl stays null until it is filled.
     */
    public UserAvatar() {
    }

    protected UserAvatar(Parcel in) {
        // Reads the single string that writeToParcel wrote.
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<UserAvatar> CREATOR = new Parcelable.Creator<UserAvatar>() {
        @Override
        public UserAvatar createFromParcel(Parcel source) {
            return new UserAvatar(source);
        }

        @Override
        public UserAvatar[] newArray(int size) {
            return new UserAvatar[size];
        }
    };
}
