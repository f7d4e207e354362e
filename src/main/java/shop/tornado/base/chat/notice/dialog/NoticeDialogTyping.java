/*
 * A DIALOG_TYPING notice that says whether someone in a dialog is typing, with that user's info
 * and a client flag. client and typing are primitives, so a missing key reads as false, while
 * dialogId and userInfo stay null.
 */
package shop.tornado.base.chat.notice.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class NoticeDialogTyping implements NoticeBase{

    @SerializedName("dialogId")
    private Long dialogId;
    @SerializedName("userInfo")
    private NoticeDialogUserInfo userInfo;
    @SerializedName("client")
    private boolean client;
    @SerializedName("typing")
    private boolean typing;

    public Long getDialogId() {
        return dialogId;
    }

    public boolean isTyping() {
        return typing;
    }

    public boolean isClient() {
        return client;
    }

    public NoticeDialogUserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.DIALOG_TYPING;
    }
}
