/*
 * Builds a MESSAGE_READ action from a dialog id and the id of the last message to mark; both stay
 * null until their setters run.
 */
package shop.tornado.base.chat.action.message;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

/**
 * Помечает сообщения как прочитанные для чата
 */
@SuppressWarnings("unused")
public class ActionMessageRead extends ActionBase {

    @SerializedName("dialogId")
    private Long mDialogId;

    /**
     * Gson writes this under the key lastMessageId, whatever the field is named.
     */
    @SerializedName("lastMessageId")
    private Long mLastMessageId;

    public void setDialogId(Long dialogId) {
        mDialogId = dialogId;
    }

    public void setLastMessageId(Long lastMessageId) {
        mLastMessageId = lastMessageId;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.MESSAGE_READ;
    }
}
