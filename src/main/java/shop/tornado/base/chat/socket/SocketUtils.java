/*
 * Supplies two shared values for the chat socket: a table from each notice kind to the Gson type
 * used to parse it, and the HTTP user agent string. Each notice type is the generic wrapper
 * AbstractNotice parameterised with that kind's payload class. Readers can therefore deserialize a
 * notice into its specific payload through a single lookup.
 */
package shop.tornado.base.chat.socket;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import shop.tornado.base.chat.notice.AbstractNotice;
import shop.tornado.base.chat.notice.NoticeEnum;
import shop.tornado.base.chat.notice.auth.NoticeAuth;
import shop.tornado.base.chat.notice.dialog.NoticeDialogHistory;
import shop.tornado.base.chat.notice.dialog.NoticeDialogId;
import shop.tornado.base.chat.notice.dialog.NoticeDialogTyping;
import shop.tornado.base.chat.notice.message.MessageNotice;
import shop.tornado.base.chat.notice.message.MessageReadNotice;
import shop.tornado.base.chat.notice.online.NoticeOnline;

public class SocketUtils {

    /**
     * Filled once in the static block with seven entries; kinds not listed have no entry, so a
     * lookup returns null.
     */
    private static final HashMap<NoticeEnum, Type> noticeEnumClassHashMap = new HashMap<>();

    static {
        // getParameterized builds AbstractNotice<NoticeAuth> as a Type, which Gson needs because a
        // plain class literal loses the type argument.
        noticeEnumClassHashMap.put(NoticeEnum.AUTH_USER, TypeToken.getParameterized(AbstractNotice.class, NoticeAuth.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.DIALOG_HISTORY, TypeToken.getParameterized(AbstractNotice.class, NoticeDialogHistory.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.DIALOG_INFO, TypeToken.getParameterized(AbstractNotice.class, NoticeDialogId.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.NEW_MESSAGE, TypeToken.getParameterized(AbstractNotice.class, MessageNotice.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.ONLINE_USER, TypeToken.getParameterized(AbstractNotice.class, NoticeOnline.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.DIALOG_TYPING, TypeToken.getParameterized(AbstractNotice.class, NoticeDialogTyping.class).getType());
        noticeEnumClassHashMap.put(NoticeEnum.READ_MESSAGES, TypeToken.getParameterized(AbstractNotice.class, MessageReadNotice.class).getType());
    }

    public static Map<NoticeEnum, Type> getNoticeTypes() {
        // Returns the shared map itself, not a copy, so any change a caller makes is seen by every
        // other reader.
        return noticeEnumClassHashMap;
    }

    public static String getUserAgent() {
        // Every "Dalvik" in the platform agent becomes "Tornado1", since the int 1 is appended to
        // the string. The result is written back, so a second call finds no "Dalvik" left and
        // returns the same text.
        String lastUA = System.getProperty("http.agent").replaceAll("Dalvik", "Tornado" + 1);
        System.setProperty("http.agent", lastUA);
        return lastUA;
    }

}
