/*
 * Adds no fields to ActionMessageBase; it differs from the other message actions only by the
 * MESSAGE_REOPEN tag.
 */
package shop.tornado.base.chat.action.message;

import shop.tornado.base.chat.action.ActionEnum;

/**
 * Переоткрывает ордер
 */
@SuppressWarnings("unused")
public class ActionMessageReopen extends ActionMessageBase {

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.MESSAGE_REOPEN;
    }
}
