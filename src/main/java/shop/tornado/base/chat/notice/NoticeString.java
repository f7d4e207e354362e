/*
 * Holds the method-name strings that identify each kind of notice. NoticeEnum wraps them, and
 * NoticeEnum.get maps a string back to a constant. Each value must stay unique, or get returns the
 * first constant declared with it.
 */
package shop.tornado.base.chat.notice;

public class NoticeString {
    public final static String ERROR = "error.code";
    public final static String AUTH_USER = "auth.successUser";
    public final static String DIALOG_TYPING = "dialog.typing";
    public final static String DIALOG_INFO = "dialog.info";
    public final static String DIALOG_HISTORY = "dialog.history";
    public final static String DIALOG_USER_INFO = "dialog.userInfo";
    public final static String NEW_MESSAGE = "messages.new";
    public final static String READ_MESSAGES = "messages.reads";
    public final static String ONLINE_USER = "online.user";


}
