package shop.tornado.base.api.entities.pojo.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a {@link RestMapImage}. The path is read from "image_path" like the other image
 * holders (UserAvatar, ProductLabelIcon); "url" is accepted as well.
 */
public class RestImage implements Parcelable {

    @SerializedName(value = "image_path", alternate = {"url"})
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

    public RestImage() {
    }

    protected RestImage(Parcel in) {
        this.mUrl = in.readString();
    }

    public static final Parcelable.Creator<RestImage> CREATOR = new Parcelable.Creator<RestImage>() {
        @Override
        public RestImage createFromParcel(Parcel source) {
            return new RestImage(source);
        }

        @Override
        public RestImage[] newArray(int size) {
            return new RestImage[size];
        }
    };
}
