/*
 * Callbacks SocketClient fires as a connection opens, closes, fails or delivers notices.
 */
package shop.tornado.base.chat.socket;

public interface SocketListener {

    void onOpen();

    void onMessage(String notice, String response);

    void onClosed();

    void onFailure();

    void onConnecting();

}
