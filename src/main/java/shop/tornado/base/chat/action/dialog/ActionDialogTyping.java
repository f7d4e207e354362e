/*
 * Sends a dialog's typing state as a DIALOG_TYPING action; both values come only from the setters,
 * so until they run dialogId is null and typing is false.
 */
package shop.tornado.base.chat.action.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

@SuppressWarnings("unused")
public class ActionDialogTyping extends ActionBase {

    @SerializedName("dialogId")
    private Long dialogId;

    @SerializedName("typing")
    private boolean typing;

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.DIALOG_TYPING;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setTyping(boolean typing) {
        this.typing = typing;
    }
}
