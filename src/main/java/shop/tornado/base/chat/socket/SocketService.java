package shop.tornado.base.chat.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;
import shop.tornado.base.chat.repository.ChatServerRepository;
import shop.tornado.base.chat.repository.IChatRepositoryFacade;

import timber.log.Timber;

/**
 * Держит сокет чата открытым, пока к сервису привязан хотя бы один экран чата: первая привязка
 * открывает соединение, отвязка последнего клиента его закрывает.
 */
public class SocketService extends Service implements RepositoryProvider {

    private static final String TAG = "sys_socket";

    private final IBinder mBinder = new Binder();

    private ChatServerRepository mChatServerRepository;

    public static Intent createService(Context context) {
        return new Intent(context, SocketService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The application must implement RepositoryProvider and its facade IChatRepositoryFacade.
        mChatServerRepository = ((IChatRepositoryFacade) getRepositoriesFacade()).getChatServerRepository();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Timber.tag(TAG).d("service bind");
        start();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Timber.tag(TAG).d("service rebind");
        start();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.tag(TAG).d("service unbind");
        mChatServerRepository.stop();
        // A later binding to a still living service then goes through onRebind.
        return true;
    }

    /**
     * Called only when no screen was bound, so the socket was closed: a new connection is opened.
     * The registered flag can't tell, as a new chat screen may already have set it from the last
     * auth notice.
     */
    private void start() {
        mChatServerRepository.start();
    }

    @Override
    public IRepositoriesFacade getRepositoriesFacade() {
        return ((RepositoryProvider) getApplicationContext()).getRepositoriesFacade();
    }
}
