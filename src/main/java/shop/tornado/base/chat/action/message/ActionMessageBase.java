package shop.tornado.base.chat.action.message;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import shop.tornado.base.chat.action.ActionBase;

/**
 * Общая часть сообщений диалога: идентификатор диалога, текст и случайный UUID, по которому
 * сервер возвращает сообщение отправителю (randomId).
 */
@SuppressWarnings("unused")
public abstract class ActionMessageBase extends ActionBase {

    @SerializedName("dialogId")
    private Long mDialogId;

    @SerializedName("text")
    private String mText;

    /**
     * Gson пишет UUID строкой вида "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx".
     */
    @SerializedName("randomId")
    private UUID mRandomId;

    public void setDialogId(Long dialogId) {
        mDialogId = dialogId;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setRandomId(UUID randomId) {
        mRandomId = randomId;
    }
}
