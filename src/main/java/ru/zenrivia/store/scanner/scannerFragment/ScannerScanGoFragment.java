/*
 * Runs a barcode scanning screen that shows the product behind each scanned code and lets the user
 * change how many of it are in the cart. Decoded codes go from the camera view to handleResult,
 * which passes them to the presenter. The presenter answers through the view methods
 * (onProductChanged, onProductNotFound, hideProduct, setLoadingIndicator, setProductsCount,
 * setScannerSoundToggle). The plus, minus, cart and delete buttons all act on mScanGoProduct, the
 * product last shown by onProductChanged. They report to the presenter, change its amount in place
 * and redraw the amount and price views. Opening the cart bottom sheet pauses scanning, and the
 * callback given to the sheet in setupViews restarts the camera and reloads the cart.
 */
package ru.zenrivia.store.scanner.scannerFragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.OneShotPreDrawListener;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.zxing.Result;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.store.R;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.scanner.BaseScannerStoreFragment;
import ru.zenrivia.store.scanner.ScannerActivity;
import ru.zenrivia.store.scanner.scannerCartFragment.ScannerCartBottomSheet;
import ru.zenrivia.store.ui.CountDrawable;
import ru.zenrivia.store.ui.ZXingAutofocusScannerView;
import ru.zenrivia.store.utils.ToastUtils;

import shop.tornado.base.api.entities.pojo.image.RestImage;
import shop.tornado.base.api.entities.pojo.scango.ScanGoProduct;

import static ru.zenrivia.base.utils.ViewUtils.TEXT_STRING;
import static ru.zenrivia.base.utils.ViewUtils.VISIBLE;

/**
 * After each decoded result the scanner view stops delivering codes until resumeCameraPreview is
 * called again, so the methods below decide when scanning goes on.
 */
public class ScannerScanGoFragment extends BaseScannerStoreFragment implements ZXingScannerView.ResultHandler, ScannerFragmentMvpView {

    /**
     * Assigned by ScannerScanGoFragment$$PresentersBinder with the instance from providePresenter;
     * it is package-private so that binder can write it.
     */
    @InjectPresenter
    ScannerScanGoPresenter mScannerScanGoPresenter;

    @BindView(R.id.scanner_continue_scan)
    View mContinueScan;

    @BindView(R.id.scanner_product_item)
    ViewGroup mProductItem;
    @BindView(R.id.product_name)
    TextView mProductName;
    @BindView(R.id.product_allow_shipments)
    TextView mProductAllowShipments;
    @BindView(R.id.product_price_by_qty)
    TextView mProductCount;
    @BindView(R.id.product_price_old)
    TextView mProductPriceOld;
    @BindView(R.id.product_weight)
    TextView mProductWeight;
    @BindView(R.id.product_price)
    TextView mProductPrice;
    @BindView(R.id.product_discount)
    TextView mProductDiscount;
    @BindView(R.id.product_amount_minus)
    ImageButton mProductAmountMinus;
    @BindView(R.id.product_amount)
    TextView mProductAmount;
    @BindView(R.id.product_amount_delete)
    ImageButton mProductDelete;
    @BindView(R.id.product_amount_plus)
    ImageButton mProductAmountPlus;
    @BindView(R.id.product_cart)
    ImageButton mProductAddInCart;
    @BindView(R.id.product_image)
    ImageView mProductImage;
    @BindView(R.id.product_like)
    CheckBox mProductLike;
    @BindView(R.id.product_type_pieces)
    TextView mProductTypePieces;
    @BindView(R.id.product_type_weight)
    TextView mProductTypeWeight;
    @BindView(R.id.product_count_text)
    TextView mProductCountText;
    @BindView(R.id.product_count_per_pack_text)
    TextView mProductCountPerPackText;
    @BindView(R.id.scanner_product_progress)
    ProgressBar mProductProgressBar;
    @BindView(R.id.scanner_scan_text)
    TextView mScanText;

    @BindView(R.id.scanner_image_cart)
    ImageView mImageCart;

    @BindView(R.id.scanner)
    ZXingAutofocusScannerView mScannerView;
    @BindView(R.id.root)
    RelativeLayout mRoot;

    /**
     * Plus, amount text, minus and divider, shown or hidden together by visibleAmount.
     */
    @BindViews({R.id.product_amount_plus, R.id.product_amount,
            R.id.product_amount_minus, R.id.product_divider})
    List<View> mAmountViews;

    /**
     * Like and add-to-cart buttons, shown by visibleAmount only while the product's amount is null
     * or zero.
     */
    @BindViews({R.id.product_like, R.id.product_cart})
    List<View> mRightViews;

    @BindView(R.id.scanner_group_arrow_container)
    ViewGroup mArrowContainer;

    @BindView(R.id.scanner_group_arrow_down)
    ImageView mDownButton;

    /**
     * Bundle key read by initData to restore the camera index.
     */
    private static final String CAMERA_ID = "CAMERA_ID";
    private final boolean mFlash;
    /**
     * Camera index passed to startCamera; it stays 0 unless restored from saved state.
     */
    private int mCameraId;

    /**
     * The product on the card; the amount handlers change its amount in place and pass this same
     * object to the presenter.
     */
    private ScanGoProduct mScanGoProduct;

    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Upward shift of the scanner view, a quarter of its computed height, set by
     * setParamsScannerView.
     */
    private int myTopMarginScannerView;

    private ImageView mScannerSoundToggle;
    /**
     * Whether a beep plays on each decoded code; changed by the sound button and by
     * setScannerSoundToggle.
     */
    private boolean mSound = true;
    private ScannerActivity mScannerActivity;
    private ScannerCartBottomSheet mScannerCartBottomSheet;

    public ScannerScanGoFragment() {

        mFlash = false;

        mCameraId = 0;

        this.myTopMarginScannerView = 0;

    }

    /**
     * Called by the presenter binder to create the presenter with the base fragment's repositories
     * facade.
     */
    @ProvidePresenter
    ScannerScanGoPresenter providePresenter() {
        return new ScannerScanGoPresenter(getRepositoriesFacade());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.scanner_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The camera index is restored before the views are set up, so later calls to cameraStart
        // open that camera.
        initData(savedInstanceState);
        setupViews();
    }

    @Override
    protected void workWithCamera() {
        // The camera stays off while the cart sheet is showing; the callback given to the sheet in
        // setupViews calls cameraStart.
        if (mScannerCartBottomSheet != null && mScannerCartBottomSheet.isVisible()) {
            mScannerView.stopCamera();
        } else {
            cameraStart();
        }
    }

    @Override
    protected void permissionDenied() {
        // Without camera permission the host activity is closed, so the screen never runs without
        // a camera.
        ToastUtils.show(R.string.no_permission_camera);
        getActivity().finish();
    }

    @Override
    public void onStop() {
        // Releases the camera when the screen stops; workWithCamera starts it again.
        mScannerView.stopCamera();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same presenter call is also made from the cart sheet's callback.
        mScannerScanGoPresenter.startWaitHide();
    }

    @Override
    public void handleResult(Result rawResult) {
        // A null result is ignored. Surrounding whitespace is trimmed before lookup, and the beep
        // plays as soon as a code is decoded, whatever the lookup later finds.
        if (rawResult != null) {
            String code = rawResult.getText().trim();
            mScannerScanGoPresenter.obtainProduct(code);
            if (mSound) {
                Utils.runAttention(getContext(), R.raw.beep);
            }
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Starting a load hides the product card, but ending one does not show it again;
        // onProductChanged does that.
        if (active) {
            ViewCollections.set(mProductItem, VISIBLE, false);
        }
        ViewCollections.set(mProductProgressBar, VISIBLE, active);
    }

    @Override
    public void setScannerSoundToggle(boolean soundOn) {
        // Applies the stored setting without a toast, unlike the sound button in setupViews;
        // requireActivity throws if the fragment is detached.
        mSound = soundOn;
        Drawable icon = ContextCompat.getDrawable(requireActivity(),
                soundOn
                        ? R.drawable.vector_scan_sound_on
                        : R.drawable.vector_scan_sound_off);
        mScannerSoundToggle.setImageDrawable(icon);
    }

    @Override
    public void onProductChanged(ScanGoProduct product) {
        // A product missing its price or name is handled as not found, which shows a toast and
        // resumes scanning at once.
        if (PojoUtils.isNull(product.getPrice()) || PojoUtils.isNull(product.getName())) {
            onProductNotFound();
        } else {
            mScanGoProduct = product;
            ViewCollections.set(mProductItem, VISIBLE, true);
            ViewCollections.set(mContinueScan, VISIBLE, false);

            boolean isKit = mScanGoProduct.getAmount() != null && mScanGoProduct.getAmount().signum() != 0;
            boolean isByWeight = PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode());

            boolean isDiscount;
            isDiscount = product.getOldPrice() != null;
            // Each found product is added to the cart at once: the step is the barcode amount for
            // weight codes, otherwise one. This also sets the amount and refreshes the amount
            // views and price before the rest of the card is filled.
            incrementProductInCart();
            ViewCollections.set(mProductPriceOld, VISIBLE, false);

            // Always "1" plus the unit, so the line below reads as the price of one unit.
            String typeMeasure = String.format("%s %s", 1, mScanGoProduct.getUnit());
            mProductName.setText(product.getName());
            mProductCount.setText(getString(R.string.product_price_by_qty,
                    FormatUtils.formatPrice(product.getPrice()), typeMeasure));
            // Discounted products get color_assets_16 for the price and others black; both
            // branches of the context ternary give the same context.
            mProductPrice.setTextColor(ContextCompat.getColor(isDiscount
                    ? getContext()
                    : getContext(), isDiscount ? R.color.color_assets_16 : R.color.black));

            updatePrice();

            if (mProductPriceOld != null) {
                mProductPriceOld.setText(PojoUtils.isNull(product.getOldPrice()) ? "" : FormatUtils.formatOldPrice(product.getOldPrice()));
            }

            if (mProductDiscount != null) {
                ViewCollections.set(mProductDiscount, VISIBLE, product.getOldPrice() != null);
                if (product.getOldPrice() != null) {
                    // Discount percent = 100 - price / (oldPrice / 100), rounded up. The old price
                    // is divided by 100 exactly. The second argument of the outer divide is the
                    // half-up rounding mode, not a scale, so that quotient keeps the price's scale.
                    // Price 80.00 and old price 120.00 give 1.2000, then 66.67, then 33.33, shown
                    // as "-34%".
                    BigDecimal hundred = (new BigDecimal("100"));
                    BigDecimal discount = hundred.subtract(new BigDecimal(product.getPrice())
                            .divide(new BigDecimal(product.getOldPrice())
                                    .divide(hundred), BigDecimal.ROUND_HALF_UP)).setScale(0, BigDecimal.ROUND_CEILING);
                    // The scale is already 0, so intValue only converts the type.
                    mProductDiscount.setText(String.format("-%s%%", discount.intValue()));
                }
            }
            ViewCollections.set(mProductAllowShipments, VISIBLE, false);

            if (product.getProduct() != null) {
                // Both pack texts are blanked unless the count in pack is above zero; in that case
                // the step text also calls getQtyStep.
                boolean hasCountInPack = product.getProduct().getCountInPack() != null
                        && product.getProduct().getCountInPack().compareTo(BigDecimal.ZERO) > 0;
                if (mProductCountPerPackText != null) {
                    ViewCollections.set(mProductCountPerPackText, TEXT_STRING,
                            hasCountInPack ? String.format("%s %s", product.getProduct().getCountInPack().toString(), product.getUnit()) : "");
                }
                if (mProductCountText != null) {
                    ViewCollections.set(mProductCountText, TEXT_STRING, hasCountInPack ? String.format("%s %s", product.getProduct().getQtyStep().toString(), product.getUnit()) : "");
                }

                // The small image is loaded only when the wrapped image map has entries; fit makes
                // Picasso wait until the view is measured.
                if (!CollectionsUtils.wrapMapNonNull(product.getProduct().getMainImage()).isEmpty()) {
                    RestImage restImage = product.getProduct().getMainImage().getSmall();
                    mProductImage.setPadding(0, 0, 0, 0);
                    Picasso.get()
                            .load(restImage.getUrl())
                            .fit()
                            .centerCrop()
                            .into(mProductImage);
                } else {
                    // Cancelling first keeps a pending load from an earlier scan from replacing
                    // the placeholder; 16 dp of vertical padding frames the placeholder icon.
                    Picasso.get().cancelRequest(mProductImage);
                    int pixels = PixelUtils.getPixelsFromDp(getContext(), 16);
                    mProductImage.setPadding(0, pixels, 0, pixels);
                    mProductImage.setImageResource(R.drawable.vector_no_image_product);
                }
            } else {
                Picasso.get().cancelRequest(mProductImage);
                int pixels = PixelUtils.getPixelsFromDp(getContext(), 16);
                mProductImage.setPadding(0, pixels, 0, pixels);
                mProductImage.setImageResource(R.drawable.vector_no_image_product);
            }

            // Scanning resumes 2000 ms after a product is shown, unless the cart sheet is visible
            // by then.
            mScannerView.postDelayed(() -> {
                if (!mScannerCartBottomSheet.isVisible() && mScannerView != null) {
                    mScannerView.resumeCameraPreview(ScannerScanGoFragment.this);
                }
            }, 2000);
        }
    }

    @Override
    public void onProductNotFound() {
        ToastUtils.show(getString(R.string.scan_code_item_not_found));
        // Resumes at once so the next code can be scanned straight away.
        mScannerView.resumeCameraPreview(this);
    }

    @Override
    public void hideProduct() {
        // Scanning stays paused until the continue button or the cart sheet's callback restarts
        // it.
        ViewCollections.set(mContinueScan, VISIBLE, true);
        ViewCollections.set(mProductItem, VISIBLE, false);
        mScannerView.stopCameraPreview();
    }

    @OnClick({R.id.scanner_group_arrow_down, R.id.scanner_image_cart})
    public void liftScannerView(ImageView imageView) {
        // Both the arrow and the cart image open the cart.
        switch (imageView.getId()) {
            case R.id.scanner_group_arrow_down:
            case R.id.scanner_image_cart:
                openCartDialog();
                break;
        }
    }

    @OnClick({R.id.scanner_continue_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scanner_continue_scan:
                // hideProduct shows the continue button and stops the preview; the next two steps
                // undo both, so only the card stays hidden.
                hideProduct();
                mScannerView.resumeCameraPreview(this);
                ViewCollections.set(mContinueScan, VISIBLE, false);
                break;
        }
    }

    /**
     * A null or zero amount shows the unit price alone. Otherwise the cost is price times amount,
     * and for a weight barcode the amount and unit are added. Example: price 250.00 and amount 0.4
     * give a cost of 100.000 before formatting, followed by the formatted 0.4 and the unit.
     */
    private void updatePrice() {
        boolean isKit = mScanGoProduct.getAmount() == null || mScanGoProduct.getAmount().signum() == 0;
        String price = FormatUtils.formatPrice(mScanGoProduct.getPrice());
        boolean isByWeight = PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode());
        if (isKit) {
            mProductPrice.setText(price);
        } else {
            BigDecimal cost = FormatUtils.convertToBigDecimal(mScanGoProduct.getPrice())
                    .multiply(FormatUtils.wrapValue(mScanGoProduct.getAmount()));
            mProductPrice.setText(isByWeight ? getString(R.string.product_price_by_qty, FormatUtils.formatPrice(cost), String.format("%s %s", FormatUtils.formatWeight(mScanGoProduct.getAmount()), mScanGoProduct.getUnit())) : FormatUtils.formatPrice(cost));
        }
    }

    /**
     * The new amount is the barcode amount for a weight barcode, so it is one scanned piece and
     * not a running sum. Otherwise it is the current amount plus the change when that amount is
     * non-zero, else one. Example: amount 2 and change -1 give 1; amount 1 and change -1 give 0,
     * which makes visibleAmount swap the controls back to like and cart.
     */
    private void changeProductCount(BigDecimal amountChange) {
        if (mScanGoProduct == null) return;
        boolean isKit = PojoUtils.isNotNull(mScanGoProduct.getAmount())
                && BigDecimal.ZERO.compareTo(mScanGoProduct.getAmount()) != 0;
        boolean isWeightBarcode = PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode());
        BigDecimal newAmount = isWeightBarcode
                ? new BigDecimal(mScanGoProduct.getAmountInBarcode())
                : isKit
                ? mScanGoProduct.getAmount().add(amountChange)
                : BigDecimal.ONE;

        // When the presenter is called, the product still holds its previous amount; the new
        // amount is set right after.
        if (amountChange.signum() == 1) {
            mScannerScanGoPresenter.incrementProduct(mScanGoProduct);
        } else {
            mScannerScanGoPresenter.decrementProduct(mScanGoProduct);
        }

        mScanGoProduct.setAmount(newAmount);
        visibleAmount();
        updatePrice();
    }

    private void deleteWeightProduct() {
        // The amount is zeroed before the presenter call, so the product already holds zero when
        // it is passed. visibleAmount then hides the amount and delete views and shows like and
        // cart.
        mScanGoProduct.setAmount(BigDecimal.ZERO);
        mScannerScanGoPresenter.decrementProduct(mScanGoProduct);
        visibleAmount();
    }

    private void visibleAmount() {
        // Here a null or zero amount means the product is not in the cart.
        boolean isKit = (mScanGoProduct.getAmount() == null
                || mScanGoProduct.getAmount().signum() == 0);

        boolean isWeightScannerCode = PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode());

        ViewCollections.set(mRightViews, VISIBLE, isKit);

        // Weight barcodes show only the amount text and the delete button instead of plus and
        // minus; piece products show the plus and minus group and never the delete button.
        if (isWeightScannerCode) {

            ViewCollections.set(mAmountViews, VISIBLE, false);
            ViewCollections.set(mProductAmount, VISIBLE, !isKit);
            ViewCollections.set(mProductDelete, VISIBLE, !isKit);

        } else {

            ViewCollections.set(mAmountViews, VISIBLE, !isKit);
            ViewCollections.set(mProductDelete, VISIBLE, false);

        }

        if (mProductAmount != null && mScanGoProduct.getAmount() != null) {
            String.format("%s %s", FormatUtils.formatWeight(mScanGoProduct.getAmount()),
                    mScanGoProduct.getUnit());
            mProductAmount.setText(FormatUtils.formatWeight(mScanGoProduct.getAmount()));
        }

        if (mProductWeight != null) {
            // Total weight is amount times the product weight, and a total under 1 is shown in
            // grams. Example: 3 × 0.25 = 0.75 gives 750 with the gram string; 4 × 0.5 = 2 uses the
            // kilogram string. A total of zero or less hides the view, though its text is still
            // set.
            BigDecimal amount = mScanGoProduct.getAmount();
            if (mScanGoProduct.getProduct() != null && amount != null) {
                BigDecimal amountWeight = amount.multiply(mScanGoProduct.getProduct().getWeight());
                ViewCollections.set(mProductWeight, VISIBLE, amountWeight.signum() > 0);
                BigDecimal value;
                int stringRes = R.string.product_weight_kg;
                if (amountWeight.compareTo(BigDecimal.ONE) < 0) {
                    value = amountWeight.multiply(new BigDecimal(1000));
                    stringRes = R.string.product_weight_g;
                } else {
                    value = amountWeight;
                }
                mProductWeight.setText(getContext().getString(stringRes, FormatUtils.formatWeight(value)));
            }
        }
        // Exactly one of the pieces and weight labels is shown and selected; changeBackgroundTypes
        // colors each label by its selection.
        ViewCollections.set(mProductTypePieces, VISIBLE, !isWeightScannerCode);
        mProductTypePieces.setSelected(!isWeightScannerCode);
        changeBackgroundTypes(mProductTypePieces);
        ViewCollections.set(mProductTypeWeight, VISIBLE, isWeightScannerCode);
        mProductTypeWeight.setSelected(isWeightScannerCode);
        changeBackgroundTypes(mProductTypeWeight);
    }

    private void changeBackgroundTypes(TextView textView) {
        if (textView.isSelected()) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.product_type_kit_text));
        }
    }

    private void cameraStart() {
        // FORMATS from the base fragment limits which barcode types are decoded. The handler is
        // set before the camera starts, so the first decode reaches handleResult.
        mScannerView.setFormats(FORMATS);
        mScannerView.setResultHandler(this);
        mScannerView.startCamera(mCameraId);
        mScannerView.setAutoFocus(true);
    }

    @Override
    public void setProductsCount(int count) {
        // The cart image must be a LayerDrawable with a shopping_cart_menu_badge layer. mutate
        // keeps the badge change from reaching other users of the same drawable resource.
        LayerDrawable icon = (LayerDrawable) mImageCart.getDrawable();
        CountDrawable badge = initBadgeIfNeed(icon);
        badge.setCount(String.valueOf(count));
        icon.mutate();
        icon.setDrawableByLayerId(R.id.shopping_cart_menu_badge, badge);
    }

    private CountDrawable initBadgeIfNeed(LayerDrawable icon) {
        Drawable badgeDrawable = icon.findDrawableByLayerId(R.id.shopping_cart_menu_badge);

        // An existing CountDrawable is reused; anything else in the layer is replaced by a new
        // badge, which setProductsCount puts into the layer so later calls reuse it.
        CountDrawable badge = (badgeDrawable != null && badgeDrawable instanceof CountDrawable)
                ? (CountDrawable) badgeDrawable : new CountDrawable(requireContext());
        return badge;
    }

    private void setParamsScannerView() {
        // The height is the usable height times (1 + 1/4.7), and the view is pulled up by a
        // quarter of that. Example: a usable height of 1880 px gives 1880 + 400 = 2280 px, shifted
        // up by 570 px.
        double scannerViewHeight = myDisplayHeight() + (myDisplayHeight() / 4.7);
        myTopMarginScannerView = (int) (scannerViewHeight / 4);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) scannerViewHeight);
        layoutParams.topMargin = -myTopMarginScannerView;
        mScannerView.setLayoutParams(layoutParams);
    }

    private int myDisplayHeight() {
        // Screen height minus the status bar, when the platform defines that dimension, minus the
        // scan toolbar's height. This needs mScannerActivity set and the toolbar laid out.
        int height = getResources().getDisplayMetrics().heightPixels;
        int resourceID = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceID > 0) {
            height -= getResources().getDimensionPixelSize(resourceID);
        }
        return height - mScannerActivity.getNavigationToolbarScan().getHeight();
    }

    private void setupViews() {



        mScannerActivity = (ScannerActivity) getActivity();
        // Passed to the sheet: it hides the continue button, restarts the camera and asks the
        // presenter to reload the cart.
        mScannerCartBottomSheet = ScannerCartBottomSheet.create(() -> {
            ViewCollections.set(mContinueScan, VISIBLE, false);
            cameraStart();
            mScannerScanGoPresenter.startWaitHide();
            mScannerScanGoPresenter.obtainScannerCart();
        });

        if (mScannerActivity != null) {
            // The sound toggle belongs to the activity's toolbar, and the click listener below is
            // attached to it.
            mScannerSoundToggle = mScannerActivity.getScannerSoundToggle();
        }

        // Runs after mScannerActivity is set and the toolbar has been laid out, since the height is
        // measured against its toolbar.
        OneShotPreDrawListener.add(mScannerView, this::setParamsScannerView);
        // The badge shows 0 until the presenter reports a count.
        setProductsCount(0);



        mProductAddInCart.setOnClickListener(v -> incrementProductInCart());
        mProductAmountPlus.setOnClickListener(v -> incrementProductInCart());
        // Minus uses the same step as plus, negated; for weight codes changeProductCount only uses
        // its sign.
        mProductAmountMinus.setOnClickListener(v -> changeProductCount(
                (PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode())
                        ? new BigDecimal(mScanGoProduct.getAmountInBarcode())
                        : BigDecimal.ONE).negate()));
        mProductDelete.setOnClickListener(v -> deleteWeightProduct());

        ViewCollections.set(mArrowContainer, VISIBLE, true);

        mScannerSoundToggle.setOnClickListener(v -> {
            // The toast and icon are chosen from the old value before it is flipped; the presenter
            // then stores the new setting.
            ToastUtils.show(mSound
                    ? R.string.scanner_sound_off
                    : R.string.scanner_sound_on);
            Drawable icon = ContextCompat.getDrawable(getActivity(),
                    mSound
                            ? R.drawable.vector_scan_sound_off
                            : R.drawable.vector_scan_sound_on);
            mScannerSoundToggle.setImageDrawable(icon);
            mSound = !mSound;
            mScannerScanGoPresenter.setSettings(mSound);
        });
    }

    private void incrementProductInCart() {
        changeProductCount(PojoUtils.isNotNull(mScanGoProduct.getAmountInBarcode())
                ? new BigDecimal(mScanGoProduct.getAmountInBarcode())
                : BigDecimal.ONE);
    }

    public void openCartDialog() {
        // Hides the card and pauses scanning before the sheet is shown; workWithCamera keeps the
        // camera stopped while the sheet is visible.
        hideProduct();
        mScannerView.stopCameraPreview();
        mScannerCartBottomSheet.show(getChildFragmentManager(), "");
    }

    private void initData(Bundle savedInstanceState) {
        // Without saved state the camera index keeps the constructor's 0.
        if (savedInstanceState != null) {
            mCameraId = savedInstanceState.getInt(CAMERA_ID, 0);
        }
    }
}
