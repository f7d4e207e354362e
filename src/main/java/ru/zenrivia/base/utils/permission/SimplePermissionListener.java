/*
 * A Dexter single-permission listener that passes a grant to an optional
 * PermissionGrantedListener. On denial it shows a dialog whose one button opens this app's system
 * details settings page, where the user can grant the permission. Instances come only from the
 * nested Builder. The Builder collects the context, title, message and button text, taking either
 * strings or resource ids that are resolved through the context at set time, and hands them to the
 * private constructor.
 */
package ru.zenrivia.base.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.single.BasePermissionListener;

public class SimplePermissionListener extends BasePermissionListener {

    private final Context mContext;
    private final String mTitle;
    private final String mMessage;
    private final String mPositiveButtonText;
    private final PermissionGrantedListener mGrantedListener;

    private SimplePermissionListener(Context context, String title, String message, String buttonText,
                                     PermissionGrantedListener grantedListener) {
        mContext = context;
        mTitle = title;
        mMessage = message;
        mPositiveButtonText = buttonText;
        mGrantedListener = grantedListener;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // The granted listener is optional; with none set, a grant is ignored.
        if (mGrantedListener != null) {
            mGrantedListener.onPermissionGranted(response.getPermissionName());
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // Any title, message or button text left unset on the Builder reaches the dialog as null.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setPositiveButton(mPositiveButtonText, (dialog, which) -> {
            dialog.dismiss();
            // The package URI points the settings screen at this application, using the context's
            // package name.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + mContext.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // NEW_TASK lets the intent start even when the stored context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);

        });
        builder.setMessage(mMessage);
        builder.setTitle(mTitle);
        builder.show();
    }


    /**
     * Each with method returns the same builder so that calls chain, and a later call for the same
     * field overwrites the earlier value.
     */
    public static class Builder {
        private final Context mContext;

        private String mTitle;
        private String mMessage;
        private String mButtonText;
        private PermissionGrantedListener mGrantedListener;

        private Builder(Context context) {
            mContext = context;
        }

        public static Builder withContext(Context mContext) {
            return new Builder(mContext);
        }

        public Builder withTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Resource-id overloads resolve the string immediately, so the context must be able to
         * load resources when they are called.
         */
        public Builder withTitle(int resId) {
            mTitle = mContext.getString(resId);
            return this;
        }

        public Builder withMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder withMessage(int resId) {
            mMessage = mContext.getString(resId);
            return this;
        }

        public Builder withButtonText(String buttonText) {
            mButtonText = buttonText;
            return this;
        }

        public Builder withButtonText(int resId) {
            mButtonText = mContext.getString(resId);
            return this;
        }

        public Builder withGrantedListener(PermissionGrantedListener grantedListener) {
            mGrantedListener = grantedListener;
            return this;
        }

        public SimplePermissionListener build() {
            return new SimplePermissionListener(mContext, mTitle, mMessage, mButtonText, mGrantedListener);
        }
    }
}
