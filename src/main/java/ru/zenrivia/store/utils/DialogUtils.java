package ru.zenrivia.store.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ru.zenrivia.store.R;

/**
 * Auxiliary methods for creating dialog windows.
 */

public class DialogUtils {

    /**
     * Displays an alert dialog with yes and no buttons with resource message
     * @param context the context
     * @param resMessage the string res
     * @param listener {@link DialogInterface.OnClickListener}
     */
    public static void showAlertDialog(Context context, int resMessage, DialogInterface.OnClickListener listener) {
        // Resolves the resource here so both overloads share one builder path.
        showAlertDialog(context, context.getString(resMessage), listener);
    }

    /**
     * Displays an alert dialog with yes and no buttons with message
     * @param context the context
     * @param message the message
     * @param listener {@link DialogInterface.OnClickListener}
     */
    public static void showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        // The no button only dismisses; the listener is attached to the yes button alone.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.yes, listener)
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Displays an info dialog with ok button
     * @param context the context
     * @param message the dialog message
     * @param clickListener {@link DialogInterface.OnClickListener}
     */
    public static void showInfoDialog(Context context, String message, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, clickListener)
                .create()
                .show();

    }

    /**
     * Displays an alert dialog with negative and positive callback with resource title
     * @param context the context
     * @param layoutId the layout resource id
     * @param title the string resource id
     * @param buttonsClickCallback - callback on buttons click
     */
    public static void showCustomAlertDialog(Context context, int layoutId, int title, CustomAlertDialogHolder.ButtonsClickCallback buttonsClickCallback) {
        // Defaults to non-cancelable, so back press and outside taps do not close the dialog.
        showCustomAlertDialog(context, layoutId, title, false, buttonsClickCallback);
    }

    /**
     * Displays an alert dialog with negative and positive callback with resource title
     * @param context the context
     * @param layoutId the layout resource id
     * @param title the string resource id
     * @param isCancelable is cancelable
     * @param buttonsClickCallback - callback on buttons click
     */
    public static void showCustomAlertDialog(Context context, int layoutId, int title, boolean isCancelable, CustomAlertDialogHolder.ButtonsClickCallback buttonsClickCallback) {
        // Inflated with a null parent, so the layout root's own layout params are not applied.
        View dialogView = LayoutInflater.from(context)
                .inflate(layoutId, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(dialogView);

        builder.setCancelable(isCancelable);

        AlertDialog dialog = builder.create();

        // The holder is created after create() so it has a dialog to dismiss. The title goes into
        // the layout's text view, not the dialog title.
        new CustomAlertDialogHolder(dialogView, dialog, buttonsClickCallback)
                .setText(title);
        dialog.show();
    }

    /**
     * Displays an alert dialog with negative and positive callback with text title
     * @param context the context
     * @param layoutId the layout resource id
     * @param title the text title
     * @param buttonsClickCallback - callback on buttons click
     */
    public static void showCustomAlertDialog(Context context, int layoutId, String title, CustomAlertDialogHolder.ButtonsClickCallback buttonsClickCallback) {
        // Unlike the int overload, this one leaves the dialog cancelable and clears the window
        // background.
        View dialogView = LayoutInflater.from(context)
                .inflate(layoutId, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();

        // Clears the default window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        new CustomAlertDialogHolder(dialogView, dialog, buttonsClickCallback)
                .setText(title);
        dialog.show();
    }

    /**
     * Geolocation support dialog
     * @param context the context
     * @param message the message it is displayed in the geodata error dialog box
     * @param clickListener {@link DialogInterface.OnClickListener}
     */
    public static void showUnableLocationAlertDialog(Context context, int message, DialogInterface.OnClickListener clickListener) {
        // message is a string resource id, unlike the String overload of showInfoDialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Ok", clickListener)
                .create()
                .show();

    }

}
