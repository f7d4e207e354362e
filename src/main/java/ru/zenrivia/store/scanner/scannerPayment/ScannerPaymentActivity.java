/*
 * Shows a payment screen. The price from the launching Intent is drawn as a QR code image, and any
 * cost fields sent along are listed in a RecyclerView whose rows can open a FAQ question. onCreate
 * runs initData before setupViews because setupViews reads the values initData stores. Only the
 * longer start method sends product and cost-field lists, so both may be null here. The presenter
 * field is filled by the library through providePresenter, not by code in this class.
 */
package ru.zenrivia.store.scanner.scannerPayment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.cart.renderer.CostFieldRendererView;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.utils.BarcodeUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.product.Product;
import shop.tornado.base.api.entities.pojo.total.CostField;

public class ScannerPaymentActivity extends BaseStoreActivity implements ScannerPaymentMvpView {

    /**
     * These Intent extra keys are shared by the start methods and initData; renaming one side
     * means the activity reads nothing for that extra.
     */
    private static final String PRICE = "EXTRA_PRICE";
    private static final String PRODUCTS = "EXTRA_PRODUCTS";
    private static final String CART = "EXTRA_CART";

    @BindView(R.id.scanner_cart_price_qr)
    ImageView mPriseQrImageView;
    @BindView(R.id.scanner_cart_pay_card)
    Button mPayCardButton;
    @BindView(R.id.scanner_cart_pay_google)
    Button mPayGoogleButton;
    @BindView(R.id.scanner_cart_scan_code_text)
    TextView mScanCodeText;
    @BindView(R.id.order_paid)
    TextView mOrderPaidText;
    @BindView(R.id.thank_container)
    LinearLayout mThankContainer;
    @BindView(R.id.banner)
    RelativeLayout mBanner;
    @BindView(R.id.scanner_cart_buttons_container)
    LinearLayout mButtonsContainer;
    @BindView(R.id.shopping_cart_purchase)
    RecyclerView mShoppingCartPurchase;

    private RendererRecyclerAdapter mShoppingCartPurchaseAdapter;

    private List<Product> mProducts;
    private List<CostField> mCostFields;
    /**
     * Holds 0 when the PRICE extra is absent, and that 0 is then encoded into the QR code.
     */
    private double mPrice;

    /**
     * Price-only launch: the activity finds no product or cost-field extras, so the cost list is
     * shown empty.
     */
    public static void start(Context context, double price) {
        Intent intent = new Intent(context, ScannerPaymentActivity.class);
        intent.putExtra(PRICE, price);

        context.startActivity(intent);
    }

    /**
     * The raw ArrayList casts require callers to pass ArrayList instances; a LinkedList, for
     * example, makes this line throw ClassCastException.
     */
    public static void start(Context context, List<Product> products, double price, List<CostField> costFields) {
        Intent intent = new Intent(context, ScannerPaymentActivity.class);
        intent.putExtra(PRICE, price);
        intent.putParcelableArrayListExtra(PRODUCTS, (ArrayList) products);
        intent.putParcelableArrayListExtra(CART, (ArrayList) costFields);

        context.startActivity(intent);
    }

    /**
     * Assigned by the presenter binder during the library's attach step, using the instance from
     * providePresenter below.
     */
    @InjectPresenter
    ScannerPaymentPresenter mPresenter;

    @ProvidePresenter
    ScannerPaymentPresenter providePresenter() {
        return new ScannerPaymentPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.scanner_payment_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupViews, which formats mPrice and iterates mCostFields.
        initData();
        setupViews();
    }

    private void initData() {
        mPrice = getIntent().getDoubleExtra(PRICE, 0);
        mProducts = getIntent().getParcelableArrayListExtra(PRODUCTS);
        mCostFields = getIntent().getParcelableArrayListExtra(CART);
    }

    private void setupViews() {
        setTitle(R.string.pay_title);
        visibleShoppingCart(false);

        mShoppingCartPurchaseAdapter = new RendererRecyclerAdapter();
        // A row click opens the FAQ only when its cost field has a question id. The id is passed
        // as text, so 12 becomes "12".
        mShoppingCartPurchaseAdapter.registerRenderer(new CostFieldRendererView(this, R.layout.cost_field_view_holder, (model, position) -> {
            Integer faqQuestionId = model.getCostField().getFaqQuestionId();
            if (faqQuestionId != null) {
                FaqActivity.start(this, faqQuestionId.toString());
            }
        }));

        mShoppingCartPurchase.setAdapter(mShoppingCartPurchaseAdapter);

        try {
            // The price is turned into a string, formatted, then encoded as a bitmap. If encoding
            // throws WriterException, the stack trace is printed and the image view is left
            // without a QR bitmap.
            mPriseQrImageView.setImageBitmap(BarcodeUtils.encodeAsBitmap(FormatUtils.formatPrice(String.valueOf(mPrice))));
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // Raw list because the adapter takes renderer models, not CostField objects.
        List list = new LinkedList<>();
        // the price-only start() passes no cost fields
        if (mCostFields != null) {
            for (CostField costField : mCostFields) {
                list.add(new CostFieldRendererView.CostFieldRendererModel(costField));
            }
        }

        // Still called with an empty list when no cost fields arrived, so the adapter always
        // receives a list.
        mShoppingCartPurchaseAdapter.setItems(list, Utils.diffCallback);
    }

}
