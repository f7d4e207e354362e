/*
 * Binds the description fragment's views. The constructor looks up each required view by id in the
 * inflated layout, checks its type and stores it in the matching field of the fragment, then wires
 * clicks on the category container to onClickContainer. unbind reverses this by clearing every
 * field and removing the listener, and it may be called only once per binding.
 */
package ru.zenrivia.store.product.pager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProductDescriptionFragment_ViewBinding implements Unbinder {
    private ProductDescriptionFragment target;

    private View view7f090188;

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another class, and the
     * message includes the quoted field name. A layout change that drops one of these ids
     * therefore fails here, at binding time.
     */
    public ProductDescriptionFragment_ViewBinding(final ProductDescriptionFragment target, View source) {
        this.target = target;

        target.mProductDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.product_description_contrainer, "field 'mProductDescriptionContainer'", ViewGroup.class);
        target.mProductVendorCode = Utils.findRequiredViewAsType(source, R.id.product_vendor_code, "field 'mProductVendorCode'", TextView.class);
        target.mProductDescription = Utils.findRequiredViewAsType(source, R.id.product_description, "field 'mProductDescription'", TextView.class);
        target.mProductSpecificationsText = Utils.findRequiredViewAsType(source, R.id.product_specifications_text, "field 'mProductSpecificationsText'", TextView.class);
        target.mProductSpecificationsContainer = Utils.findRequiredViewAsType(source, R.id.product_specifications_container, "field 'mProductSpecificationsContainer'", LinearLayout.class);
        target.mProductSpecificationsNotFound = Utils.findRequiredViewAsType(source, R.id.product_specifications_not_found, "field 'mProductSpecificationsNotFound'", TextView.class);
        target.mProductSimilarRecycler = Utils.findRequiredViewAsType(source, R.id.product_similar, "field 'mProductSimilarRecycler'", RecyclerView.class);
        target.mCategoryIcon = Utils.findRequiredViewAsType(source, R.id.category_icon, "field 'mCategoryIcon'", ImageView.class);
        target.mCategoryName = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'mCategoryName'", TextView.class);
        target.mProductSimilarContainer = Utils.findRequiredViewAsType(source, R.id.product_similar_container, "field 'mProductSimilarContainer'", RelativeLayout.class);
        // Kept in a field so that unbind can remove its listener.
        view7f090188 = Utils.findRequiredView(source, R.id.category_container, "method 'onClickContainer'");
        // DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
        // quick double tap opens the category screen only once.
        view7f090188.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickContainer();
            }
        });
    }

    @Override
    public void unbind() {
        ProductDescriptionFragment target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProductDescriptionContainer = null;
        target.mProductVendorCode = null;
        target.mProductDescription = null;
        target.mProductSpecificationsText = null;
        target.mProductSpecificationsContainer = null;
        target.mProductSpecificationsNotFound = null;
        target.mProductSimilarRecycler = null;
        target.mCategoryIcon = null;
        target.mCategoryName = null;
        target.mProductSimilarContainer = null;

        // Removing the listener drops the view's hold on the anonymous listener, which references
        // the fragment.
        view7f090188.setOnClickListener(null);
        view7f090188 = null;
    }
}
