/*
 * Shows long-duration toasts through a single static Toast. The previous toast is cancelled first,
 * so a new message replaces the old one instead of queueing behind it.
 */
package ru.zenrivia.store.utils;

import android.widget.Toast;

import ru.zenrivia.store.StoreApplication;

public class ToastUtils {
    private static Toast toast;

    public static Toast show(int resId) {
        return show(StoreApplication.getInstance().getString(resId));
    }

    public static Toast show(String text) {
        return show(text, 0);
    }

    /**
     * A non-zero gravity repositions the toast and shortens it to LENGTH_SHORT. The public
     * overloads both pass 0.
     */
    private static Toast show(String text, int gravity) {
        cancel();
        toast = Toast.makeText(StoreApplication.getInstance(), text, Toast.LENGTH_LONG);
        if ( gravity != 0 ) {
            toast.setGravity( gravity, 0, 0 );
            toast.setDuration( Toast.LENGTH_SHORT );
        }
        toast.show();
        return toast;
    }

    public static void cancel() {
        if ( toast != null ) toast.cancel();
    }
}
