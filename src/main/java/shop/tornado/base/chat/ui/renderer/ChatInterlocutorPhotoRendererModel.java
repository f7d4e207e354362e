/*
 * Chat list model for a photo message from the other party; its type is the layout resource the
 * renderer inflates for it.
 */
package shop.tornado.base.chat.ui.renderer;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatInterlocutorPhotoRendererModel extends ChatRendererView.ChatRendererModel {
    public static final int TYPE = R.layout.message_photo_interlocuter_holder;

    public ChatInterlocutorPhotoRendererModel(MessageNotice messageNotice) {
        super(messageNotice);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
