/*
 * Chat actions, each carrying the method string written into ActionBase's action field and a flag
 * saying whether the action may be sent without authentication. Only AUTH_TOKEN sets that flag;
 * every other entry gets false from the one-argument constructor.
 */
package shop.tornado.base.chat.action;

public enum ActionEnum {
    AUTH_TOKEN(ActionString.AUTH_TOKEN, true),
    DIALOG_GET(ActionString.DIALOG_GET),
    DIALOG_TYPING(ActionString.DIALOG_TYPING),
    DIALOG_HISTORY(ActionString.DIALOG_HISTORY),
    DIALOG_LIST(ActionString.DIALOG_LIST),
    MESSAGE_TEXT(ActionString.MESSAGE_TEXT),
    MESSAGE_PHOTO(ActionString.MESSAGE_PHOTO),
    MESSAGE_CLOSE(ActionString.MESSAGE_CLOSE),
    MESSAGE_REOPEN(ActionString.MESSAGE_REOPEN),
    MESSAGE_READ(ActionString.MESSAGE_READ),
    ONLINE_USER(ActionString.ONLINE_USER);

    private final String methodName;
    private final boolean withoutAuth;

    ActionEnum(String methodName) {
        this(methodName, false);
    }

    ActionEnum(String methodName, boolean withoutAuth) {
        this.methodName = methodName;
        this.withoutAuth = withoutAuth;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isWithoutAuth() {
        return withoutAuth;
    }

    /**
     * Static form of getMethodName; passing null throws NullPointerException.
     */
    public static String getName(ActionEnum actionEnum) {
        return actionEnum.getMethodName();
    }
}
