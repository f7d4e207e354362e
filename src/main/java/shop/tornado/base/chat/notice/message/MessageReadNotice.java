/*
 * A READ_MESSAGES notice that lists the ids of read messages for one dialog.
 */
package shop.tornado.base.chat.notice.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;

public class MessageReadNotice implements NoticeBase, Comparable<MessageReadNotice>{

    @SerializedName("dialogId")
    private Long mDialogId;
    @SerializedName("reads")
    private List<Long> mReads;

    public Long getDialogId() {
        return mDialogId;
    }

    public List<Long> getReads() {
        return mReads;
    }

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.READ_MESSAGES;
    }

    /**
     * Orders by dialogId in descending order, so dialogs 2 and 8 sort as 8, 2. If either dialogId
     * is null, the call throws NullPointerException.
     */
    @Override
    public int compareTo(MessageReadNotice o) {
        return o.getDialogId().compareTo(mDialogId);
    }
}
