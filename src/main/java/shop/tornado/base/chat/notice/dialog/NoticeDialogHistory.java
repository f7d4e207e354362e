/*
 * A dialog history notice holding the dialog id, its list of messages and the owner's user info.
 * setMessages is the only setter, so callers can replace the list after parsing. The natural order
 * of MessageNotice puts higher message ids first.
 */
package shop.tornado.base.chat.notice.dialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;
import shop.tornado.base.chat.notice.message.MessageNotice;
import shop.tornado.base.chat.notice.user.UserInfo;

public class NoticeDialogHistory implements NoticeBase{
    @SerializedName("dialogId")
    private Long dialogId;
    @SerializedName("messages")
    private List<MessageNotice> messages;
    /**
     * This value is read from the JSON key owner, not userInfo.
     */
    @SerializedName("owner")
    private UserInfo mUserInfo;

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.DIALOG_HISTORY;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public List<MessageNotice> getMessages() {
        return messages;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setMessages(List<MessageNotice> messages) {
        this.messages = messages;
    }
}
