/*
 * Lists the kinds of notice, ties each one to a method-name string from NoticeString, and maps
 * such a string back to its constant.
 */
package shop.tornado.base.chat.notice;

public enum NoticeEnum {
    ERROR(NoticeString.ERROR),
    AUTH_USER(NoticeString.AUTH_USER),
    DIALOG_TYPING(NoticeString.DIALOG_TYPING),
    DIALOG_INFO(NoticeString.DIALOG_INFO),
    DIALOG_HISTORY(NoticeString.DIALOG_HISTORY),
    DIALOG_USER_INFO(NoticeString.DIALOG_USER_INFO),
    NEW_MESSAGE(NoticeString.NEW_MESSAGE),
    READ_MESSAGES(NoticeString.READ_MESSAGES),
    ONLINE_USER(NoticeString.ONLINE_USER);

    private String methodName;

    NoticeEnum(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Scans the constants in declaration order. Unknown or null names return null; for example,
     * get("dialog.typing") returns DIALOG_TYPING.
     */
    public static NoticeEnum get(String methodName) {
        for (NoticeEnum ne : NoticeEnum.values()) {
            if (ne.getMethodName().equals(methodName)) {
                return ne;
            }
        }
        return null;
    }


    /**
     * Returns the method name, so logging or string concatenation shows "error.code" rather than
     * ERROR.
     */
    @Override
    public String toString() {
        return methodName;
    }
}
