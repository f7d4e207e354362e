/*
 * Annotation type grouping four integer codes for connection states.
 */
package shop.tornado.base.chat.socket;

public @interface SocketState {

    int STATE_CONNECTED = 1;
    int STATE_CONNECTING = 2;
    int STATE_DISCONNECT = 3;
    int STATE_FAILURE = 4;

}
