/*
 * Holds string constants for message types; PHOTO is the tag that UnsendMessage gives to photo
 * messages.
 */
package shop.tornado.base.chat.entities.enumiration;

public @interface MessageType {
    String PHOTO = "photo";
}
