/*
 * Wraps a Socket.IO client that talks to one server over websocket only and reports each
 * connection change and each incoming notice to a SocketListener. connect() throws away any old
 * socket, builds a new one, attaches header injection and event handlers, then connects. send()
 * emits an "action" event only while the open flag is set. close() clears that flag and bumps a
 * close counter; both pending reconnect() tasks and the connect-error retry check this counter, so
 * a close cancels retries that are still waiting.
 */
package shop.tornado.base.chat.socket;

import com.google.gson.Gson;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.engineio.client.Transport;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import shop.tornado.base.chat.action.ActionBase;

import timber.log.Timber;

public class SocketClient {

    private static final String TAG = "sys_socket";
    private static final String NOTICE_EVENT = "notice";
    /**
     * Computed once when the class loads; the call also rewrites the http.agent system property.
     */
    private static final String USER_AGENT = SocketUtils.getUserAgent();

    private final String mServerUrl;
    private final Gson mGson;
    private final SocketListener mSocketListener;
    /**
     * Set true on connect and on every notice event, false on disconnect and close; send() relies
     * on it.
     */
    private boolean mIsOpen;
    private Socket socket;
    private CompositeDisposable mReconnectDisposable;
    /**
     * Volatile so the retry in the connect-error handler, after sleeping on another thread, sees
     * increments made by close().
     */
    private volatile int mCloseCount;

    public SocketClient(String serverUrl, Gson gson, SocketListener socketListener) {
        mServerUrl = serverUrl;
        mGson = gson;
        mSocketListener = socketListener;
    }

    public void connect() {
        if (mSocketListener != null) mSocketListener.onConnecting();
        // off() drops every listener from the old socket first, so its disconnect or error
        // handlers cannot fire into the new connection's state while it closes.
        if (socket != null) {
            Timber.tag(TAG).d("close in connect()");
            socket.off();
            close();
        }
        try {
            IO.Options opts = new IO.Options();
            // Websocket only, so there is no HTTP long-polling fallback.
            opts.transports = new String[]{"websocket"};
            opts.reconnection = true;
            socket = IO.socket(mServerUrl, opts);
            headers();
            callbacks();
            socket.connect();
        } catch (Throwable e) {
            Timber.tag(TAG).e(e);
        }
    }

    // Adds the app's headers to every transport request
    private void headers() {
        // Fires for each transport the manager creates; the inner listener runs before each of
        // that transport's requests, and each header value must be a list of strings.
        socket.io().on("transport", argsT -> {
            Transport transport = (Transport) argsT[0];
            transport.on("requestHeaders", argsH -> {
                Map headers = (Map) argsH[0];
                headers.put("User-Agent", Collections.singletonList(USER_AGENT));
                headers.put("App-Android-Version", Collections.singletonList("1.0"));
                headers.put("App-Android-Code", Collections.singletonList(String.valueOf(1)));
            });
        });
    }

    /**
     * Waits 2 seconds on an RxJava io thread, then replaces the socket. Any close() cancels the
     * calls still waiting, so the first one to run replaces the socket for all.
     */
    public void reconnect() {
        if (mReconnectDisposable == null) {
            mReconnectDisposable = new CompositeDisposable();
        }
        mReconnectDisposable.add(Schedulers
                .io()
                .scheduleDirect(() -> {
                    close();
                    connect();
                    if (mReconnectDisposable != null) {
                        mReconnectDisposable.clear();
                    }
                }, 2, TimeUnit.SECONDS));
    }

    public boolean send(ActionBase action) {
        // Reads the field once, so a close() that nulls it between the check and emit cannot cause
        // a null dereference here.
        Socket current = socket;
        if (current != null && isOpen()) {
            // The Gson text is only logged; the payload actually emitted is getActionJson().
            String json = mGson.toJson(action);
            Timber.tag(TAG).d("onSend: %s", json);
            current.emit("action", action.getActionJson());
            return true;
        } else {
            return false;
        }
    }

    public void close() {
        mIsOpen = false;
        // A connect-error handler that is still sleeping compares this counter and skips its
        // connect() if it changed.
        mCloseCount++;
        if (mReconnectDisposable != null) {
            mReconnectDisposable.clear();
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private boolean isOpen() {
        return mIsOpen;
    }

    private void callbacks() {
        socket
                .on(Socket.EVENT_CONNECT, args -> {
                    mIsOpen = true;
                    Timber.tag(TAG).d("onOpen");
                    if (mSocketListener != null) mSocketListener.onOpen();
                })
                .on(NOTICE_EVENT, args -> {
                    // Any notice traffic also counts as proof the connection is open.
                    mIsOpen = true;
                    if (args.length == 0) return;
                    Object param = args[0];
                    if (!(param instanceof JSONObject)) return;
                    JSONObject response = (JSONObject) param;
                    Timber.tag(TAG).d("onMessage: %s", response);
                    // Payloads without a "notice" key are dropped; the listener receives that
                    // key's string and the full JSON text.
                    if (!response.has("notice")) return;
                    if (mSocketListener != null) {
                        try {
                            mSocketListener.onMessage(response.getString("notice"), response.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .on(Socket.EVENT_DISCONNECT, args -> {
                    mIsOpen = false;
                    Timber.tag(TAG).d("onClosed");
                    if (mSocketListener != null) mSocketListener.onClosed();
                })
                .on(Socket.EVENT_CONNECT_ERROR, args -> {
                    // Retries with no limit, 2 seconds apart, unless close() runs during the wait.
                    // Each retry builds a new socket through connect(), which calls onConnecting again.
                    close();
                    // Captured after this handler's own close(), so only a later close cancels the
                    // retry: captured 5, a close during the sleep makes it 6, and the handler
                    // returns.
                    int closes = mCloseCount;
                    if (mSocketListener != null) {
                        mSocketListener.onFailure();
                    }
                    try {
                        Timber.tag(TAG).d("onThread %s", Thread.currentThread().getName());
                        // Blocks whichever thread delivered the error event for the whole 2
                        // seconds.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mCloseCount != closes) return;
                    connect();
                    Timber.tag(TAG).d("onFailure");
                });
    }

}
