/*
 * Keeps the online flag in the app's NetworkChangeRepository in step with device connectivity.
 * start needs an object that is both an Application and a RepositoryProvider. It writes the
 * current state once, then registers this class for connectivity broadcasts below API level 24, or
 * a default-network callback from 24 on. Both paths end in setOnline: broadcasts re-read the
 * active network, while the callback reports true or false directly.
 */
package shop.tornado.base.api.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import shop.tornado.base.api.IRepositoriesFacade;
import shop.tornado.base.api.RepositoryProvider;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public static <T extends RepositoryProvider> void start(T app) {
        Application context = (Application) app;
        IRepositoriesFacade repositoriesFacade = app.getRepositoriesFacade();
        // Seeding the flag here gives subscribers a value before any broadcast or callback
        // arrives.
        repositoriesFacade.getNetworkChangeRepository().setOnline(isOnline(context));

        if (Build.VERSION.SDK_INT < 24) {
            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(1000);
            // The receiver is registered on the Application context, so it is tied to the process
            // rather than to a screen.
            context.registerReceiver(new NetworkChangeReceiver(), intentFilter);
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.registerDefaultNetworkCallback(new NetworkCallback(repositoriesFacade));
            }
        }
    }

    private static class NetworkCallback extends ConnectivityManager.NetworkCallback {

        private final IRepositoriesFacade mRepositoriesFacade;

        private NetworkCallback(IRepositoriesFacade repositoriesFacade) {
            this.mRepositoriesFacade = repositoriesFacade;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            IRepositoriesFacade repositoriesFacade = this.mRepositoriesFacade;
            if (repositoriesFacade != null) {
                repositoriesFacade.getNetworkChangeRepository().setOnline(true);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            IRepositoriesFacade repositoriesFacade = this.mRepositoriesFacade;
            if (repositoriesFacade != null) {
                repositoriesFacade.getNetworkChangeRepository().setOnline(false);
            }
        }
    }

    /**
     * The answer comes from the active network's connected state. It is false when there is no
     * ConnectivityManager or no active network.
     */
    public static boolean isOnline(Context context) {
        boolean isOnline = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isOnline = activeNetwork != null && activeNetwork.isConnected();
        }
        return isOnline;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This assumes the application object implements RepositoryProvider. When its facade is
        // null, the update is skipped.
        RepositoryProvider app = (RepositoryProvider) context.getApplicationContext();
        if (null != app.getRepositoriesFacade()) {
            app.getRepositoriesFacade().getNetworkChangeRepository().setOnline(isOnline(context));
        }
    }
}
