/*
 * Holds a message that is waiting to be sent. Two static factories build it in one of two shapes:
 * a text message that wraps an ActionMessageText, or a photo with its file, a directory, a comment
 * and a UUID. Only the photo factory sets a type, so getType returns null for a text message and
 * PHOTO for a photo.
 */
package shop.tornado.base.chat.entities.pojo;

import java.io.File;
import java.util.UUID;

import shop.tornado.base.chat.action.message.ActionMessageText;
import shop.tornado.base.chat.entities.enumiration.MessageType;

public class UnsendMessage {
    private ActionMessageText mTextMessage;
    private String mType;
    private File mPhoto;
    private File mFileDir;
    private String mComment;
    private UUID mRandomId;

    /**
     * Only mTextMessage is set here; mType and every photo field stay null.
     */
    public static UnsendMessage createText(ActionMessageText actionMessageText) {
        UnsendMessage unsendMessage = new UnsendMessage();
        unsendMessage.mTextMessage = actionMessageText;
        return unsendMessage;
    }

    /**
     * mTextMessage stays null here, so a caller can tell the two shapes apart by checking getType
     * against MessageType.PHOTO.
     */
    public static UnsendMessage createPhoto(File photo, File fileDir, String comment, UUID randomId) {
        UnsendMessage unsendMessage = new UnsendMessage();
        unsendMessage.mPhoto = photo;
        unsendMessage.mFileDir = fileDir;
        unsendMessage.mComment = comment;
        unsendMessage.mType = MessageType.PHOTO;
        unsendMessage.mRandomId = randomId;
        return unsendMessage;
    }

    public String getType() {
        return mType;
    }

    public File getPhoto() {
        return mPhoto;
    }

    public File getFileDir() {
        return mFileDir;
    }

    public String getComment() {
        return mComment;
    }

    public ActionMessageText getTextMessage() {
        return mTextMessage;
    }

    public UUID getRandomId() {
        return mRandomId;
    }
}
