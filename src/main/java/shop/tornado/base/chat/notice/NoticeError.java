/*
 * An error notice that carries a numeric id, a description, an optional map of extra details and a
 * reason string. Shared static instances cover the common codes. setDescription and the fluent
 * additional and reason calls change the instance they are called on, and the fluent calls return
 * that same instance. The notice always reports itself as ERROR.
 */
package shop.tornado.base.chat.notice;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import shop.tornado.base.chat.notice.error.ErrorAdditional;

public class NoticeError implements NoticeBase{

    /**
     * Each predefined error pairs a code with its description. The codes are neither ordered nor
     * in one range: TooShortMessage uses 203 and RequestError uses 701.
     */
    public static NoticeError WrongData = new NoticeError(400, "Wrong data");
    public static NoticeError Unauthorized = new NoticeError(401, "First you need to login");
    public static NoticeError AlreadyAuthorized = new NoticeError(402, "You are already authorized");
    public static NoticeError Forbidden = new NoticeError(403, "Forbidden");
    public static NoticeError NotFound = new NoticeError(404, "Not found");
    public static NoticeError MethodNotAllowed = new NoticeError(405, "Method not allowed");
    public static NoticeError ValidationFailed = new NoticeError(422, "Data Validation Failed");
    public static NoticeError UserTypeUnavailable = new NoticeError(423, "UserType unavailable");
    public static NoticeError InternalServerError = new NoticeError(500, "Internal server error");
    public static NoticeError TooShortMessage = new NoticeError(203, "Too short message");
    public static NoticeError TooLongMessage = new NoticeError(204, "Too long message");
    public static NoticeError RequestError = new NoticeError(701, "Request error");

    @SerializedName("id")
    private int id;
    @SerializedName("description")
    private String description;
    @SerializedName("additional")
    private Map<String, Object> additional;
    private String reason;

    public NoticeError(int id, String description) {
        this(id, description, null);
    }

    /**
     * With a null ErrorAdditional, additional stays null. Otherwise get() runs the subclass init()
     * and this object keeps the returned map itself, so later add calls on that ErrorAdditional
     * also show up here.
     */
    public NoticeError(int id, String description, ErrorAdditional additional) {
        this.id = id;
        this.description = description;
        this.additional = additional != null ? additional.get() : null;
    }

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Map<String, Object> getAdditional() {
        return additional;
    }

    /**
     * Replaces the whole details map and returns this for chaining, for example new
     * NoticeError(400, "Wrong data").additional(m).reason("x").
     */
    public NoticeError additional(Map<String, Object> additional) {
        this.additional = additional;
        return this;
    }

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.ERROR;
    }

    public NoticeError reason(String reason) {
        this.reason = reason;
        return this;
    }

    public String getReason() {
        return reason;
    }
}
