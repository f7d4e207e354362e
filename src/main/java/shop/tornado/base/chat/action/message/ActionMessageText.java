/*
 * A text message action with no fields beyond ActionMessageBase, only the MESSAGE_TEXT tag.
 */
package shop.tornado.base.chat.action.message;

import shop.tornado.base.chat.action.ActionEnum;

/**
 * Отправка тектового сообщения
 */
@SuppressWarnings("unused")
public class ActionMessageText extends ActionMessageBase {

    /**
     * Does nothing beyond what the implicit constructor would.
     */
    public ActionMessageText() {

    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.MESSAGE_TEXT;
    }
}
