/*
 * Adds no fields to ActionMessageBase; only the MESSAGE_CLOSE tag sets it apart.
 */
package shop.tornado.base.chat.action.message;

import shop.tornado.base.chat.action.ActionEnum;

/**
 * Сообщение об завершении обращения
 */
@SuppressWarnings("unused")
public class ActionMessageClose extends ActionMessageBase {

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.MESSAGE_CLOSE;
    }

}
