/*
 * Keeps the socket service bound while a ChatActivity is visible. It binds when such an activity
 * starts and unbinds when it stops, so the two calls pair up on each start/stop cycle. One
 * ServiceConnection is shared by every bind, and mBound follows that connection's connect and
 * disconnect callbacks. All other lifecycle events are ignored.
 */
package ru.zenrivia.store;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.zenrivia.store.chat.ChatActivity;

import shop.tornado.base.chat.socket.SocketService;

import timber.log.Timber;

class StoreLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    /**
     * Set only by the connection callbacks, not by the bind or unbind calls here.
     */
    private boolean mBound;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBound = false;
        }
    };

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (activity instanceof ChatActivity) {
            Intent intent = SocketService.createService(activity);
            // BIND_AUTO_CREATE creates the service if it is not running. The returned boolean says
            // only whether the bind request was accepted, and it is just logged.
            boolean success = activity.bindService(intent, mServiceConnection, Service.BIND_AUTO_CREATE);
            Timber.tag("sys_socket").d("==bind %s: %s", activity.getClass().getSimpleName(), success);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (activity instanceof ChatActivity) {
            // Passes the same connection object given to bindService, which unbindService needs in
            // order to match the binding.
            activity.unbindService(mServiceConnection);
            Timber.tag("sys_socket").d("unbind %s", activity.getClass().getSimpleName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
