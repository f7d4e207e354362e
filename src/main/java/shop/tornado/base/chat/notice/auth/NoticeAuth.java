/*
 * A notice that authentication succeeded. It carries the user id from the userId key and reports
 * itself as AUTH_USER.
 */
package shop.tornado.base.chat.notice.auth;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class NoticeAuth implements NoticeBase {

    @SerializedName("userId")
    private Long userId;


    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.AUTH_USER;
    }

    public Long getUserId() {
        return userId;
    }
}
