/*
 * A chat participant's profile and online state: user id, first and last name, online flag, online
 * time and admin subtype. It reports itself as DIALOG_USER_INFO.
 */
package shop.tornado.base.chat.notice.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class NoticeDialogUserInfo implements NoticeBase, Comparable<NoticeDialogUserInfo>{

    @SerializedName("userId")
    private Long userId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("isOnline")
    private boolean isOnline;
    /**
     * This field is boxed, unlike isOnline, so it is null when the JSON has no onlineTime.
     */
    @SerializedName("onlineTime")
    private Long onlineTime;
    @SerializedName("subtypeAdmin")
    private String subtypeAdmin;


    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.DIALOG_USER_INFO;
    }

    public Long getUserId() {
        return userId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public String getSubtypeAdmin() {
        return subtypeAdmin;
    }

    /**
     * Orders by userId in ascending order; for example, ids 3 and 7 give a negative result, so 3
     * sorts first. If either userId is null, the call throws NullPointerException.
     */
    @Override
    public int compareTo(NoticeDialogUserInfo o) {

        return userId.compareTo(o.getUserId());
    }
}
