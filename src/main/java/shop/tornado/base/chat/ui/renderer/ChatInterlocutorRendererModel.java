/*
 * Chat list model for a text message from the other party; its type is the interlocutor text
 * layout resource that gets inflated for it.
 */
package shop.tornado.base.chat.ui.renderer;

import shop.tornado.base.chat.R;
import shop.tornado.base.chat.notice.message.MessageNotice;

public class ChatInterlocutorRendererModel extends ChatRendererView.ChatRendererModel{

    public static final int TYPE = R.layout.message_interlocutor_holder;

    public ChatInterlocutorRendererModel(MessageNotice messageNotice) {
        super(messageNotice);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
