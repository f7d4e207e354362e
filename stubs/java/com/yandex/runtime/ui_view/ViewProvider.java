/*
 * Stand-in for Yandex runtime's ViewProvider (not served): lets a map icon be drawn from an
 * Android view.
 */
package com.yandex.runtime.ui_view;

import android.view.View;

public class ViewProvider {
    private final View mView;

    public ViewProvider(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
