package shop.tornado.base.chat.notice.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Владелец диалога из истории (ключ "owner" в dialog.history).
 */
public class UserInfo implements Serializable {

    @SerializedName("userId")
    private Long mUserId;

    public Long getUserId() {
        return mUserId;
    }
}
