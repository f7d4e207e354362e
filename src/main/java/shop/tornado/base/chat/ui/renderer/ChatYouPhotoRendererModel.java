/*
 * Chat list model for an outgoing photo message; its type is the outgoing photo layout resource
 * that the renderer inflates.
 */
package shop.tornado.base.chat.ui.renderer;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatYouPhotoRendererModel extends ChatRendererView.ChatRendererModel {

    public static final int TYPE = R.layout.message_photo_you_holder;

    public ChatYouPhotoRendererModel(MessageNotice messageNotice) {
        super(messageNotice);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
