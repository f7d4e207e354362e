/*
 * Shows the products tied to a certificate in a bottom sheet that opens expanded to the space
 * below the status bar and the owner activity's toolbar. create inflates the layout, binds its
 * views and sets the owner activity, which the height calculation later reads. onCreate installs
 * the show listener that sizes and expands the sheet, and onStart fills the list with one model
 * per product. Tapping a product opens its product page and closes the sheet, and the FAQ, label
 * and background views all close it.
 */
package ru.zenrivia.store.order.details;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductCertificateModel;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.product.Product;

public class ProductInCertificateDialog extends BottomSheetDialog {

    @BindView(R.id.products_in_certificate_label) TextView mProductsInCertificateLabel;
    @BindView(R.id.products_in_certificate_recycler) RecyclerView mProductsInCertificateRecycler;


    private String mCertificate;
    private List<Product> mProducts;
    private RendererRecyclerAdapter mAdapter;

    /**
     * The only way to build the dialog; the owner passed here must be a BaseStoreActivity, because
     * getWindowHeight casts it to reach its toolbar.
     */
    public static ProductInCertificateDialog create(Activity ownerActivity, String certificate, List<Product> products) {
        ProductInCertificateDialog productInCertificateDialog = new ProductInCertificateDialog(ownerActivity, certificate, products);

        View view = View.inflate(ownerActivity, R.layout.product_in_certificate_dialog, null);
        // Binding must come before setContentView so that onStart finds the recycler view already
        // assigned.
        ButterKnife.bind(productInCertificateDialog, view);

        productInCertificateDialog.setContentView(view);
        productInCertificateDialog.setCanceledOnTouchOutside(true);
        productInCertificateDialog.setOwnerActivity(ownerActivity);

        return productInCertificateDialog;
    }

    private ProductInCertificateDialog(Context context, String certificate, List<Product> products) {
        super(context, R.style.SheetDialog);
        mCertificate = certificate;
        mProducts = products;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so each time the dialog appears a new adapter is built and the
        // product list is set again.
        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
    }

    /**
     * Any of the three views closes the dialog; only the FAQ view also opens the FAQ screen.
     */
    @OnClick({ R.id.certificate_faq, R.id.products_in_certificate_label, R.id.certificate_background })
    public void onViewClicked(View view) {
        dismiss();
        switch (view.getId()) {
            case R.id.certificate_faq:
                FaqActivity.start(getContext());
                break;
        }
    }

    private void setupViews() {
        // Sizing happens once the dialog is shown, when the sheet container exists in the window.
        setOnShowListener(dialogInterface -> {
            setupFullHeight((BottomSheetDialog) dialogInterface);
        });
    }

    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        // Sets the sheet to the computed height; skipping the collapsed state keeps it from
        // stopping halfway when dragged and makes it open fully expanded.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // The transparent window background lets the sheet layout's own background and shape show
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Screen height minus the status bar and the owner's toolbar; for a 2000 px screen, a 60 px
     * status bar and a 150 px toolbar this returns 1790.
     */
    private int getWindowHeight() {
        int heightPx = getContext().getResources().getDisplayMetrics().heightPixels;

        // The status bar height comes from the platform dimension resource, or 0 if it cannot be
        // found.
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeightPx = resourceId > 0 ? getContext().getResources().getDimensionPixelSize(resourceId) : 0;

        BaseStoreActivity ownerActivity = (BaseStoreActivity) getOwnerActivity();

        return heightPx - statusBarHeightPx - ownerActivity.getNavigationToolbar().getHeight();
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        // Only taps on the product root open the product page, and the sheet closes after starting
        // it.
        mAdapter.registerRenderer(new ProductRendererView(getContext(), R.layout.product_certificate_holder, (view, object, position) -> {
            switch (view.getId()) {
                case R.id.product_holder_root:
                    ProductActivity.start(getContext(), object);
                    dismiss();
                    break;
            }
        }));
        ((SimpleItemAnimator) mProductsInCertificateRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        mProductsInCertificateRecycler.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        mProductsInCertificateRecycler.setAdapter(mAdapter);
        List<RendererModel> models = new ArrayList<>();
        // Each product becomes one certificate-style row, in the order given to create.
        for (Product product : mProducts) {
            models.add(new ProductCertificateModel(product));
        }

        mAdapter.setItems(models, Utils.diffCallback);
    }
}
