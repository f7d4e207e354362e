/*
 * A chat message, used both as a NEW_MESSAGE notice and as an entry in history lists. Gson
 * annotations bind its ids, type, text, time, flags, file info and sender info to JSON keys. The
 * two create factories build an outgoing message that isMy marks as the user's own, and the second
 * one also keeps a local photo file. Neither factory sets messageId, time, type or fileInfo. The
 * natural order puts the largest messageId first.
 */
package shop.tornado.base.chat.notice.message;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import shop.tornado.base.chat.entities.pojo.FileInfo;
import shop.tornado.base.chat.notice.NoticeBase;
import shop.tornado.base.chat.notice.NoticeEnum;
import shop.tornado.base.chat.notice.dialog.NoticeDialogUserInfo;

/**
 * { "messageId": <long>, - Идентификатор сообщения "dialogId":
 * <long>, - Идентификатор диалога к которому принадлежит сообщение "senderId":
 * <long>, - Идентификатор пользователя, отправившего сообщение "photoId":
 * <long>, - Идентификатор фотографии "type": <string>, - Тип сообщения
 * "text": <string>, - Содержимое сообщения "time": <long>, - UTC timestamp с
 * миллисекундами, соответствующий моменту отправки
 * <p>
 * "admin": <boolean>, - Отправитель - администратор "randomId":
 * <string>, - UUID сообщения, указанный при отправке сообщения
 */

public class MessageNotice implements NoticeBase, Comparable<MessageNotice> {

    @SerializedName("messageId")
    private Long messageId;
    @SerializedName("dialogId")
    private Long dialogId;
    @SerializedName("senderId")
    private Long senderId;
    @SerializedName("photoId")
    private Long photoId;
    @SerializedName("type")
    private String type;
    @SerializedName("text")
    private String text;
    @SerializedName("time")
    private Long time;
    @SerializedName("admin")
    private boolean admin;
    @SerializedName("randomId")
    private String randomId;
    /**
     * The Javadoc above does not list read. It is a primitive, so a missing key reads as false,
     * and setRead lets a caller change it afterwards.
     */
    @SerializedName("read")
    private boolean read;
    /**
     * Holds the attachment's id, URL and width/height metadata, as defined by FileInfo.
     */
    @SerializedName("fileInfo")
    private FileInfo fileInfo;
    @SerializedName("senderInfo")
    private NoticeDialogUserInfo senderInfo;
    /**
     * Read from the JSON key _internal_isMy. It is boxed, so it stays null on a parsed message
     * that lacks the key; setMy stores true or false.
     */
    @SerializedName("_internal_isMy")
    private Boolean isMy;

    private File localPhoto;

    /**
     * Builds an outgoing text message marked as the user's own. messageId stays null, so compareTo
     * throws NullPointerException on this object until an id is present.
     */
    public static MessageNotice create(Long dialogId, String text, String randomId, Long senderId, boolean admin){
        MessageNotice messageNotice = new MessageNotice();
        messageNotice.setDialogId(dialogId);
        messageNotice.setText(text);
        messageNotice.setRandomId(randomId);
        messageNotice.setMy(true);
        messageNotice.setSenderId(senderId);
        messageNotice.setAdmin(admin);

        return messageNotice;
    }

    /**
     * Does the same as the other create and also stores localPhoto. type is still left null, so
     * getType returns null for this message.
     */
    public static MessageNotice create(Long dialogId, String text, String randomId, Long senderId, boolean admin, File localPhoto){
        MessageNotice messageNotice = new MessageNotice();
        messageNotice.setDialogId(dialogId);
        messageNotice.setText(text);
        messageNotice.setRandomId(randomId);
        messageNotice.setMy(true);
        messageNotice.setSenderId(senderId);
        messageNotice.setAdmin(admin);
        messageNotice.setLocalPhoto(localPhoto);

        return messageNotice;
    }

    @Override
    public NoticeEnum getNotice() {
        return NoticeEnum.NEW_MESSAGE;
    }

    public Long getMessageId() {
        return messageId;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public Long getSenderId() {
        return senderId;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    public NoticeDialogUserInfo getSenderInfo() {
        return senderInfo;
    }

    public boolean isAdmin() {
        return admin;
    }

    /**
     * Returns the boxed value, so unboxing it into a boolean throws NullPointerException when it
     * is null.
     */
    public Boolean isMy() {
        return isMy;
    }

    public void setMy(boolean my) {
        isMy = my;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public void setSenderId(Long senderId) {
        this.senderId = senderId;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public File getLocalPhoto() {
        return localPhoto;
    }

    public void setLocalPhoto(File localPhoto) {
        this.localPhoto = localPhoto;
    }

    /**
     * Compares in reverse: the other object's id is compared to this one, so ids 5 and 9 sort as
     * 9, 5. If either messageId is null, the call throws NullPointerException.
     */
    @Override
    public int compareTo(MessageNotice o) {
        return o.getMessageId().compareTo(messageId);
    }
}
