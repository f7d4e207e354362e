/*
 * Binds the certificate dialog's label and product list into its fields and puts a click listener
 * on three views. All three listeners call the dialog's single onViewClicked with the clicked
 * view, so that method must tell the views apart by the view it receives. The clicked views are
 * held privately only so that unbind can detach their listeners. unbind works once; a second call
 * throws.
 */
package ru.zenrivia.store.order.details;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

/**
 * Binds the certificate sheet's label and product list; the FAQ link, the label and the
 * background all go to onViewClicked.
 */
public class ProductInCertificateDialog_ViewBinding implements Unbinder {
    private ProductInCertificateDialog target;

    /**
     * The dialog has no fields for these views; they are kept here only to remove their listeners
     * in unbind.
     */
    private View faqView;
    private View labelView;
    private View backgroundView;

    public ProductInCertificateDialog_ViewBinding(ProductInCertificateDialog target) {
        // The root is the dialog window's decor view, so the dialog's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ProductInCertificateDialog_ViewBinding(final ProductInCertificateDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.certificate_faq, "method 'onViewClicked'");
        faqView = view;
        // DebouncingOnClickListener drops a click that arrives in quick succession after another,
        // so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The label is both a field and a click target, so it is looked up once and then cast;
        // castView throws if it is not a TextView.
        view = Utils.findRequiredView(source, R.id.products_in_certificate_label, "field 'mProductsInCertificateLabel' and method 'onViewClicked'");
        target.mProductsInCertificateLabel = Utils.castView(view, R.id.products_in_certificate_label, "field 'mProductsInCertificateLabel'", TextView.class);
        labelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The recycler gets no listener, so it needs no private field for unbind.
        target.mProductsInCertificateRecycler = Utils.findRequiredViewAsType(source, R.id.products_in_certificate_recycler, "field 'mProductsInCertificateRecycler'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.certificate_background, "method 'onViewClicked'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductInCertificateDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductsInCertificateLabel = null;
        target.mProductsInCertificateRecycler = null;

        // Removing the listeners drops the anonymous classes that capture the dialog, so the views
        // no longer keep it reachable.
        faqView.setOnClickListener(null);
        faqView = null;
        labelView.setOnClickListener(null);
        labelView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;
    }
}
