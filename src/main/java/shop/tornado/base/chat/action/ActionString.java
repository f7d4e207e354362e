/*
 * Method strings that ActionEnum wraps, in dotted group.method form. ActionBase.getAction matches
 * incoming names against them without regard to case.
 */
package shop.tornado.base.chat.action;

public class ActionString {
    /**
     * This is the only method whose ActionEnum entry may be sent without authentication.
     */
    public static final String AUTH_TOKEN = "auth.sendToken";
    public static final String DIALOG_GET = "dialogs.getDialog";
    public static final String DIALOG_TYPING = "dialogs.setTyping";
    public static final String DIALOG_HISTORY = "dialogs.history";
    public static final String DIALOG_LIST = "dialogs.list";
    public static final String MESSAGE_TEXT = "messages.text";
    public static final String MESSAGE_PHOTO = "messages.photo";
    public static final String MESSAGE_CLOSE = "messages.close";
    public static final String MESSAGE_REOPEN = "messages.reopen";
    public static final String MESSAGE_READ = "messages.read";
    public static final String ONLINE_USER = "online.user";
}
