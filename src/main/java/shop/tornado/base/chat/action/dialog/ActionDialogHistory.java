package shop.tornado.base.chat.action.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

/**
 * Класс загрузки истории для определенного ордера
 */
@SuppressWarnings("unused")
public class ActionDialogHistory extends ActionBase {

    /**
     * Both fields go out under the JSON keys dialogId and page. Renaming the Java fields leaves
     * the wire format alone, but changing these annotations does not.
     */
    @SerializedName("dialogId")
    private Long mDialogId;

    @SerializedName("page")
    private Integer mPage;

    /**
     * Загрузка истории диалога.
     * @param dialogId Идентификатор диалога, для которого нужно получить историю.
     * @param page Страница.
     */
    public ActionDialogHistory(Long dialogId,
                               Integer page) {
        mDialogId = dialogId;
        mPage = page;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.DIALOG_HISTORY;
    }
}
