/*
 * Announces a user as online through an ONLINE_USER action; the user id is set in the constructor
 * and can be read or replaced later through the getter and setter.
 */
package shop.tornado.base.chat.action.online;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

@SuppressWarnings("unused")
public class ActionOnline extends ActionBase {

    @SerializedName("userId")
    private Long mUserId;

    public ActionOnline(Long userId) {
        mUserId = userId;
    }

    public Long getUserId() {
        return mUserId;
    }

    public void setUserId(Long userId) {
        mUserId = userId;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.ONLINE_USER;
    }
}
