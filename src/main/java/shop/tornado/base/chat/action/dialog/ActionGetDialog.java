/*
 * Requests a dialog as a DIALOG_GET action, either by order id or as the support dialog; each
 * constructor fills one field and leaves the other null.
 */
package shop.tornado.base.chat.action.dialog;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionBase;
import shop.tornado.base.chat.action.ActionEnum;

@SuppressWarnings("unused")
public class ActionGetDialog extends ActionBase{

    @SerializedName("orderId")
    private Long mOrderId;

    @SerializedName("support")
    private Boolean mSupport;

    public ActionGetDialog(Long orderId) {
        mOrderId = orderId;
    }

    public ActionGetDialog(boolean isSupport) {
        mSupport = isSupport;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.DIALOG_GET;
    }
}
