package shop.tornado.base.chat.action.auth;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

/**
 * Авторизация сокета токеном пользователя (тот же, что уходит в REST как Api-Auth-Token).
 * Отправляется при каждом открытии сокета, до всех остальных действий.
 */
@SuppressWarnings("unused")
public class ActionAuth extends ActionBase {

    @SerializedName("token")
    private String mToken;

    public ActionAuth(String token) {
        mToken = token;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.AUTH_TOKEN;
    }
}
