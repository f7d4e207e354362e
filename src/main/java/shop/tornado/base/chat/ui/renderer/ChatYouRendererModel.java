/*
 * Chat list model for an outgoing text message; it shares the outgoing text layout resource with
 * ChatSendedRendererModel.
 */
package shop.tornado.base.chat.ui.renderer;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatYouRendererModel extends ChatRendererView.ChatRendererModel {

    public static final int TYPE = R.layout.message_you_holder;

    public ChatYouRendererModel(MessageNotice messageNotice) {
        super(messageNotice);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
