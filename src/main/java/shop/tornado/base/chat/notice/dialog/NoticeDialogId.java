/*
 * A DIALOG_INFO notice that gives a dialog id, a linked order id and a support flag. All three
 * fields are boxed, so a key missing from the JSON leaves its field null, and getSupport can
 * return null.
 */
package shop.tornado.base.chat.notice.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class NoticeDialogId implements NoticeBase{

    @SerializedName("dialogId")
    private Long dialogId;
    @SerializedName("orderId")
    private Long orderId;
    @SerializedName("support")
    private Boolean support;

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.DIALOG_INFO;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public Boolean getSupport() {
        return support;
    }
}
