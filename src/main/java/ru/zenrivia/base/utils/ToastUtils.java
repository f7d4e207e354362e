/*
 * Shows application-context toasts one at a time: each show cancels the toast held in the static
 * field before making and storing the next, so messages replace each other instead of queuing.
 */
package ru.zenrivia.base.utils;

import android.widget.Toast;

import ru.zenrivia.base.BaseApplication;

public class ToastUtils {

    private static Toast toast;

    public static Toast show(int resId) {
        return show(BaseApplication.getInstance().getString(resId));
    }

    public static Toast show(String text) {
        return show(text, 0);
    }

    private static Toast show(String text, int gravity) {
        cancel();
        toast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_LONG);
        // Both public overloads pass 0, keeping the default position and LENGTH_LONG.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
            toast.setDuration(0);
        }
        toast.show();
        return toast;
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
