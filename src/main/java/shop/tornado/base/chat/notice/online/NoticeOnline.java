/*
 * Holds a presence notice that Gson fills from the "online" and "userId" JSON keys. The notice
 * always reports its type as an online-user notice.
 */
package shop.tornado.base.chat.notice.online;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class NoticeOnline implements NoticeBase {
    @SerializedName("online")
    private boolean mOnline;
    @SerializedName("userId")
    private Long mUserId;

    public NoticeOnline() {}

    public boolean isOnline() {
        return mOnline;
    }

    public Long getUserId() {
        return mUserId;
    }

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.ONLINE_USER;
    }
}
