/*
 * Chat list model for a sent text message; it uses the same outgoing text layout resource as
 * ChatYouRendererModel.
 */
package shop.tornado.base.chat.ui.renderer;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatSendedRendererModel extends ChatRendererView.ChatRendererModel {

    public static final int TYPE = R.layout.message_you_holder;

    public ChatSendedRendererModel(MessageNotice messageNotice) {
        super(messageNotice);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
