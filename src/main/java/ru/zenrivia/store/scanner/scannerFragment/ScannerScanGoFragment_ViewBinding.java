/*
 * Butter Knife binding for ScannerScanGoFragment. The constructor looks up each view by id in the
 * source view, assigns it to the fragment's fields and wires three click listeners, and unbind
 * reverses all of it. Required lookups fail with an exception when an id is missing from the
 * layout, while the optional lookups and the two view lists accept absent views. The three
 * clickable views are also kept in this object's own fields, because unbind needs them to detach
 * the listeners after the fragment's fields have been nulled.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;

public class ScannerScanGoFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; nulling it there is what makes a second unbind call throw.
   */
  private ScannerScanGoFragment target;

  /**
   * Kept so unbind can remove the listener from the same view it was set on, without going through
   * the fragment's fields.
   */
  private View mDownButtonView;
  private View mImageCartView;
  private View mContinueScanView;

  public ScannerScanGoFragment_ViewBinding(final ScannerScanGoFragment target, View source) {
    this.target = target;

    View view;
    // Required lookup: if the layout lacks this id or the view has another type, Butter Knife
    // throws IllegalStateException naming the field from the description string.
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.scanner, "field 'mScannerView'", ZXingAutofocusScannerView.class);
    target.mArrowContainer = Utils.findRequiredViewAsType(source, R.id.scanner_group_arrow_container, "field 'mArrowContainer'", ViewGroup.class);
    target.mScanText = Utils.findRequiredViewAsType(source, R.id.scanner_scan_text, "field 'mScanText'", TextView.class);
    // The view is looked up once, untyped, so the same instance can both be cast into the field
    // and receive the click listener.
    view = Utils.findRequiredView(source, R.id.scanner_group_arrow_down, "field 'mDownButton' and method 'liftScannerView'");
    target.mDownButton = Utils.castView(view, R.id.scanner_group_arrow_down, "field 'mDownButton'", ImageView.class);
    mDownButtonView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables itself, so
    // a quick double tap calls liftScannerView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is an ImageView before passing it on; the arrow
        // button and the cart image share this handler.
        target.liftScannerView(Utils.<ImageView>castParam(p0, "doClick", 0, "liftScannerView", 0, ImageView.class));
      }
    });
    target.mProductItem = Utils.findRequiredViewAsType(source, R.id.scanner_product_item, "field 'mProductItem'", ViewGroup.class);
    target.mProductImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'mProductImage'", ImageView.class);
    target.mProductProgressBar = Utils.findRequiredViewAsType(source, R.id.scanner_product_progress, "field 'mProductProgressBar'", ProgressBar.class);
    target.mProductDiscount = Utils.findRequiredViewAsType(source, R.id.product_discount, "field 'mProductDiscount'", TextView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'mProductName'", TextView.class);
    target.mProductPriceOld = Utils.findRequiredViewAsType(source, R.id.product_price_old, "field 'mProductPriceOld'", TextView.class);
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'mProductPrice'", TextView.class);
    target.mProductCount = Utils.findRequiredViewAsType(source, R.id.product_price_by_qty, "field 'mProductCount'", TextView.class);
    target.mProductLike = Utils.findRequiredViewAsType(source, R.id.product_like, "field 'mProductLike'", CheckBox.class);
    target.mProductAmountPlus = Utils.findRequiredViewAsType(source, R.id.product_amount_plus, "field 'mProductAmountPlus'", ImageButton.class);
    target.mProductAmountMinus = Utils.findRequiredViewAsType(source, R.id.product_amount_minus, "field 'mProductAmountMinus'", ImageButton.class);
    target.mProductAmount = Utils.findRequiredViewAsType(source, R.id.product_amount, "field 'mProductAmount'", TextView.class);
    target.mProductAddInCart = Utils.findRequiredViewAsType(source, R.id.product_cart, "field 'mProductAddInCart'", ImageButton.class);
    // A second view routed to liftScannerView, with the same debounce and the same ImageView cast
    // as the arrow button.
    view = Utils.findRequiredView(source, R.id.scanner_image_cart, "field 'mImageCart' and method 'liftScannerView'");
    target.mImageCart = Utils.castView(view, R.id.scanner_image_cart, "field 'mImageCart'", ImageView.class);
    mImageCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.liftScannerView(Utils.<ImageView>castParam(p0, "doClick", 0, "liftScannerView", 0, ImageView.class));
      }
    });
    // Optional lookup: the field is null when the layout has no product_weight view, and the same
    // holds for the two type labels below, so fragment code has to null-check them.
    target.mProductWeight = Utils.findOptionalViewAsType(source, R.id.product_weight, "field 'mProductWeight'", TextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    target.mProductCountText = Utils.findRequiredViewAsType(source, R.id.product_count_text, "field 'mProductCountText'", TextView.class);
    target.mProductCountPerPackText = Utils.findRequiredViewAsType(source, R.id.product_count_per_pack_text, "field 'mProductCountPerPackText'", TextView.class);
    target.mProductAllowShipments = Utils.findRequiredViewAsType(source, R.id.product_allow_shipments, "field 'mProductAllowShipments'", TextView.class);
    target.mProductDelete = Utils.findRequiredViewAsType(source, R.id.product_amount_delete, "field 'mProductDelete'", ImageButton.class);
    // Bound as a plain View, so no cast happens and onViewClicked receives the clicked view as it
    // is.
    view = Utils.findRequiredView(source, R.id.scanner_continue_scan, "field 'mContinueScan' and method 'onViewClicked'");
    target.mContinueScan = view;
    mContinueScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProductTypePieces = Utils.findOptionalViewAsType(source, R.id.product_type_pieces, "field 'mProductTypePieces'", TextView.class);
    target.mProductTypeWeight = Utils.findOptionalViewAsType(source, R.id.product_type_weight, "field 'mProductTypeWeight'", TextView.class);
    // listFilteringNull drops views whose ids are missing from the layout, so this list can hold
    // fewer than four views and its size and positions depend on the layout.
    target.mAmountViews = Utils.listFilteringNull(new View[]{
        source.findViewById(R.id.product_amount_plus),
        source.findViewById(R.id.product_amount),
        source.findViewById(R.id.product_amount_minus),
        source.findViewById(R.id.product_divider)});
    // Same filtering: holds zero, one or two views depending on which of the two ids the layout
    // contains.
    target.mRightViews = Utils.listFilteringNull(new View[]{
        source.findViewById(R.id.product_like),
        source.findViewById(R.id.product_cart)});
  }

  @Override
  public void unbind() {
    ScannerScanGoFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the view references, so the fragment does not keep views alive
    // after its view hierarchy is gone.
    target.mScannerView = null;
    target.mArrowContainer = null;
    target.mScanText = null;
    target.mDownButton = null;
    target.mProductItem = null;
    target.mProductImage = null;
    target.mProductProgressBar = null;
    target.mProductDiscount = null;
    target.mProductName = null;
    target.mProductPriceOld = null;
    target.mProductPrice = null;
    target.mProductCount = null;
    target.mProductLike = null;
    target.mProductAmountPlus = null;
    target.mProductAmountMinus = null;
    target.mProductAmount = null;
    target.mProductAddInCart = null;
    target.mImageCart = null;
    target.mProductWeight = null;
    target.mRoot = null;
    target.mProductCountText = null;
    target.mProductCountPerPackText = null;
    target.mProductAllowShipments = null;
    target.mProductDelete = null;
    target.mContinueScan = null;
    target.mProductTypePieces = null;
    target.mProductTypeWeight = null;
    target.mAmountViews = null;
    target.mRightViews = null;

    // Listeners are removed through the views saved by this binding, because the fragment's own
    // fields were nulled above.
    mDownButtonView.setOnClickListener(null);
    mDownButtonView = null;
    mImageCartView.setOnClickListener(null);
    mImageCartView = null;
    mContinueScanView.setOnClickListener(null);
    mContinueScanView = null;
  }
}
