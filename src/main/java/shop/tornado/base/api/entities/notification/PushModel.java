/*
 * Push payload that Gson fills and that is passed between components as a Parcelable. Title and
 * text come from the top-level fields when present, and otherwise from the nested notification
 * JSON string. That string is parsed on first use and the map is cached in mNotification.
 * writeToParcel and the Parcel constructor handle every field in the same fixed order, so the two
 * must change together.
 */
package shop.tornado.base.api.entities.notification;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PushModel implements Parcelable {

    @SerializedName("title")
    protected String mTitle;

    @SerializedName("body")
    protected String mText;

    @SerializedName("notice")
    protected String mNotice;

    @SerializedName("requested_code")
    protected Integer mRequestedCode;

    @SerializedName("less_code")
    protected Integer mLessCode;

    @SerializedName("notification")
    protected String mNotificationString;

    @SerializedName("deeplink")
    protected String mDeeplink;

    /**
     * Bound to the JSON key ignore_field, so usual payloads leave it null until getNotification
     * fills it. It is also parcelled, so the string is not parsed again after unparcelling.
     */
    @SerializedName("ignore_field")
    protected Map<String, String> mNotification;


    /**
     * Returns the same value as getNotice.
     */
    public String getIdentifier() {
        return mNotice;
    }

    /**
     * A top-level title wins. Otherwise the "title" entry of the parsed map is used, or null if
     * neither exists; getText does the same with "body".
     */
    public String getTitle() {
        return (mTitle == null && getNotification() != null) ? getNotification().get("title") : mTitle;
    }

    public String getText() {
        return (mText == null && getNotification() != null) ? getNotification().get("body") : mText;
    }

    // lazily parses the notification JSON string into a map
    private Map<String, String> getNotification() {
        // If mNotificationString is null, Gson returns null and nothing is cached, so this check
        // runs again on later calls. Malformed JSON makes Gson throw JsonSyntaxException.
        if (mNotification == null) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
            // HashMap<String, String>.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            mNotification = new Gson().fromJson(mNotificationString, type);
        }
        return mNotification;
    }

    public String getNotice() {
        return mNotice;
    }

    @Nullable
    public Integer getRequestedCode() {
        return mRequestedCode;
    }

    @Nullable
    public Integer getLessCode() {
        return mLessCode;
    }

    @Nullable
    public String getDeeplink() {
        return mDeeplink;
    }

    /**
     * No-argument constructor used by Gson, which then sets the protected fields by reflection.
     */
    public PushModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mText);
        dest.writeString(this.mNotice);
        // writeValue is used rather than writeInt so null codes survive; the constructor reads
        // them back with readValue.
        dest.writeValue(this.mRequestedCode);
        dest.writeValue(this.mLessCode);
        dest.writeString(this.mNotificationString);
        dest.writeString(this.mDeeplink);
        // Writes the map size, or -1 for a null map, then each key and value as strings in entry
        // order.
        dest.writeInt(this.mNotification != null ? this.mNotification.size() : -1);
        Map<String, String> tmpMNotification = this.mNotification;
        if (tmpMNotification != null) {
            for (Map.Entry<String, String> entry : tmpMNotification.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected PushModel(Parcel in) {
        this.mTitle = in.readString();
        this.mText = in.readString();
        this.mNotice = in.readString();
        this.mRequestedCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mLessCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mNotificationString = in.readString();
        this.mDeeplink = in.readString();
        // -1 restores a null map, which leaves getNotification to parse the string later; any
        // other size reads that many key-value pairs.
        int mNotificationSize = in.readInt();
        if (mNotificationSize != -1) {
            this.mNotification = new HashMap<>(mNotificationSize);
            for (int i = 0; i < mNotificationSize; i++) {
                String key = in.readString();
                String value = in.readString();
                this.mNotification.put(key, value);
            }
        }
    }

    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            return new PushModel[size];
        }
    };
}
