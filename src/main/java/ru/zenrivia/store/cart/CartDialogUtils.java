/*
 * Static helpers that build and show the cart's modal dialogs and report the user's choice through
 * small listener interfaces. The three custom dialogs inflate a layout and wire its buttons so
 * that each one dismisses the dialog after calling its listener, if it calls one at all. The
 * Scan&Go prompt uses a plain builder message with yes and no buttons.
 */
package ru.zenrivia.store.cart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ViewCollections;

import java.util.Objects;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;

public class CartDialogUtils {
    public interface SaveCartDialogListener {
        void onName(String name);
    }
    /**
     * The name is passed on exactly as typed, an empty string included. The close button and back
     * navigation dismiss the dialog without calling the callback.
     */
    public static void showSaveCartDialog(Activity context, SaveCartDialogListener callback)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.shopping_cart_save_cart_dialog, null);
        EditText cartSaveName = view.findViewById(R.id.cart_save_name);
        ImageButton cartSaveButton = view.findViewById(R.id.cart_save_close_button);
        Button btnConfirmCartNameSaving = view.findViewById(R.id.cart_save_button);
        builder.setView(view).setCancelable(true);
        AlertDialog alertDialog = builder.create();
        // A transparent window background lets the inflated layout draw its own shape.
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        cartSaveButton.setOnClickListener((View v) -> alertDialog.dismiss());

        btnConfirmCartNameSaving.setOnClickListener((View v) -> {
            callback.onName(cartSaveName.getText().toString());
            alertDialog.dismiss();
        });
    }

    public interface ShipmentAllowListener{
        void onMakeOrder();
    }
    /**
     * The dialog cannot be cancelled, so it closes only through the close button or, when ordering
     * is allowed, through make order.
     */
    public static void showAllowShipmentDialog(Activity context, boolean allowMakeOrder, ShipmentAllowListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = context.getLayoutInflater().inflate(R.layout.shopping_cart_allow_shipments_dialog, null);
        TextView info = view.findViewById(R.id.shipments_allow_text_info);
        Button makeOrder = view.findViewById(R.id.shipments_allow_make_order);
        ImageButton close = view.findViewById(R.id.shipments_allow_close);
        builder.setView(view).setCancelable(false);
        AlertDialog alertDialog = builder.create();
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        // The button state is set from allowMakeOrder through ViewUtils.VISIBLE_ENABLED, and the
        // info text switches to the variant that mentions ordering.
        ViewCollections.set(makeOrder, ViewUtils.VISIBLE_ENABLED, allowMakeOrder);
        info.setText(allowMakeOrder ? R.string.shopping_cart_allow_shipments_info_and_order :
                R.string.shopping_cart_allow_shipments_info);
        // The click listener is attached only when ordering is allowed, so otherwise the button
        // never calls the listener.
        if (allowMakeOrder)
            makeOrder.setOnClickListener(v -> {
                listener.onMakeOrder();
                alertDialog.dismiss();
            });
        close.setOnClickListener(v -> alertDialog.dismiss());
    }

    public interface ProductNotAvailableListener{
        void onMakeOrder();
        void onShowProducts();
    }
    /**
     * The dialog cannot be cancelled, so the user has to choose between showing the products and
     * creating the order. Each button calls its listener and then dismisses the dialog.
     */
    public static void showProductMayBeNotAvailable(Activity activity, ProductNotAvailableListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.shopping_cart_product_may_not_available, null);
        Button showProducts = view.findViewById(R.id.not_available_show_products);
        Button createOrder = view.findViewById(R.id.not_available_create_order);
        builder.setView(view).setCancelable(false);
        AlertDialog alertDialog = builder.create();

        showProducts.setOnClickListener((View v) -> {
            listener.onShowProducts();
            alertDialog.dismiss();
        });
        createOrder.setOnClickListener((View v) -> {
            listener.onMakeOrder();
            alertDialog.dismiss();
        });
        // Unlike the other custom dialogs, this one is shown after its listeners are attached and
        // keeps the default window background.
        alertDialog.show();
    }

    public interface ScanGoOrderPayListener{
        void onPayOrder();
    }
    /**
     * Builder buttons dismiss the dialog on their own, so "yes" only calls onPayOrder and "no"
     * just closes it.
     */
    public static void showScanGoPayOrder(Context context, ScanGoOrderPayListener listener){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.scan_go_continue_pay)
                .setNegativeButton(R.string.no, (di, i) -> {
                    di.dismiss();
                })
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    listener.onPayOrder();
        });
        builder.create().show();

    }
}
