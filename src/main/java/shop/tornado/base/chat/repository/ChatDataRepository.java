/*
 * Declares an empty chat data repository class with no fields or methods.
 */
package shop.tornado.base.chat.repository;

public class ChatDataRepository {
}
