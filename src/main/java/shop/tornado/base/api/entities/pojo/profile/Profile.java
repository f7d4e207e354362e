/*
 * Holds a user's profile as read from JSON, including nested Loyalty and AppInfo objects, and
 * exposes it through getters and, for the personal fields, setters. It is marked Serializable
 * rather than Parcelable. getFullName is the one derived value, joining the last and first names.
 */
package shop.tornado.base.api.entities.pojo.profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * POJO class that represents profile fields.
 */
public class Profile implements Serializable {

    /**
     * User id, last login, app info, subtype, rating and banned have getters but no setters in
     * this class, so callers outside it can read them but not change them.
     */
    @SerializedName("user_id")
    private String mUserId;
    @SerializedName("firstname")
    private String mFirstName;
    @SerializedName("lastname")
    private String mLastName;
    @SerializedName("second_name")
    private String mSecondName;
    /**
     * Gender is a plain int, so when the key is missing it stays 0.
     */
    @SerializedName("gender")
    private int mGender;
    @SerializedName("phone")
    private String mPhone;
    @SerializedName("birthday")
    private String mBirthday;
    @SerializedName("email")
    private String mEmail;
    @SerializedName("have_password")
    private boolean mHavePassword;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("loyalty")
    private Loyalty mLoyalty;
    @SerializedName("last_login")
    private long mLastLogin;
    @SerializedName("app_info")
    private AppInfo mAppInfo;
    @SerializedName("subtype")
    private String mSubtype;
    /**
     * Rating is a boxed Double, unlike the primitive gender and last login, so it can be null when
     * the JSON has no rating.
     */
    @SerializedName("rating")
    private Double mRating;
    @SerializedName("date_rating_decrease")
    private String mDateRatingDecrease;
    @SerializedName("banned")
    private String mBanned;
    @SerializedName("checked_user")
    private boolean mCheckedUser;

    public String getUserId() {
        return mUserId;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public boolean isHavePassword() {
        return mHavePassword;
    }

    public void setHavePassword(boolean havePassword) {
        mHavePassword = havePassword;
    }

    public String getSecondName() {
        return mSecondName;
    }

    public void setSecondName(String secondName) {
        mSecondName = secondName;
    }

    public Loyalty getLoyalty() {
        return mLoyalty;
    }

    public void setLoyalty(Loyalty loyalty) {
        mLoyalty = loyalty;
    }

    /**
     * Puts the last name before the first with one space: lastName Doe and firstName Jane give
     * "Doe Jane". String.format prints a null name as the word null, so a missing first name
     * yields "Doe null".
     */
    public String getFullName() {
        return String.format("%s %s", mLastName, mFirstName);
    }

    public long getLastLogin() {
        return mLastLogin;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public String getSubtype() {
        return mSubtype;
    }

    public Double getRating() {
        return mRating;
    }

    public String getBanned() {
        return mBanned;
    }

    /**
     * Reports the checked_user flag, which is false when the key is absent.
     */
    public boolean isCheckedUser() {
        return mCheckedUser;
    }

    public void setCheckedUser(boolean checkedUser) {
        mCheckedUser = checkedUser;
    }

    public String getDateRatingDecrease() {
        return mDateRatingDecrease;
    }

    public void setDateRatingDecrease(String dateRatingDecrease) {
        this.mDateRatingDecrease = dateRatingDecrease;
    }
}
