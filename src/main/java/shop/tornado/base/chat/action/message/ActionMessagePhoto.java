/*
 * Sends a photo, referenced by its id, as a MESSAGE_PHOTO action on top of ActionMessageBase.
 */
package shop.tornado.base.chat.action.message;

import com.google.gson.annotations.SerializedName;

import shop.tornado.base.chat.action.ActionEnum;

/**
 * Oтправка фото
 */
@SuppressWarnings("unused")
public class ActionMessagePhoto extends ActionMessageBase {

    /**
     * Null until setPhotoId is called.
     */
    @SerializedName("photoId")
    private Long photoId;

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    @Override
    protected ActionEnum getActionName() {
        return ActionEnum.MESSAGE_PHOTO;
    }
}
