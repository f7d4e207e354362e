/*
 * Opens a bank-card page in a WebView and closes itself once navigation reaches an address
 * containing payment_notification.return. A caller launches it through start, which uses
 * startActivityForResult with BANK_CARD_BY_URL_REQUEST_CODE. onCreate reads the URL extra and then
 * loads it into the web view. The web client watches each navigation: it hides the web view when
 * the return page starts loading and finishes the activity when that page completes.
 */
package ru.zenrivia.store.profile.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ViewCollections;

import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;

public class BankCardURLActivity extends BaseStoreActivity {
    /**
     * Intent key under which start stores the URL and initData reads it back.
     */
    private static final String EXTRA_URL = "EXTRA_URL";

    @BindView(R.id.bank_card_web_view)
    WebView mBankCardWebView;
    @BindView(R.id.bank_card_url_progress)
    ProgressBar mBankCardUrlProgress;

    private String mUrl;

    /**
     * Request code for start activity result.
     */
    public static final int BANK_CARD_BY_URL_REQUEST_CODE = 8;

    private final WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
                // Hiding the view as soon as the return page starts keeps that page from showing
                // in the short time before onPageFinished closes the screen.
                if (url.contains("payment_notification.return")){
                    ViewCollections.set(mBankCardWebView, ViewUtils.VISIBLE, false);
                }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (url.contains("payment_notification.return")){
                finish();
            }
        }
    };

    public static void start(final Activity context, final String url) {
        Intent intent = new Intent(context, BankCardURLActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivityForResult(intent, BANK_CARD_BY_URL_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set before anything loads, so the caller already receives RESULT_OK when
        // the return page finishes the activity.
        setResult(RESULT_OK);
        setTitle(R.string.screen_title_add_bank_card);
        // initData must run first because setupViews loads mUrl.
        initData();
        setupViews();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    private void setupViews() {
        mBankCardWebView.getSettings().setJavaScriptEnabled(true);
        mBankCardWebView.getSettings().setDomStorageEnabled(true);
        // The client is attached before loadUrl so that the first navigation already reports to
        // mWebViewClient.
        mBankCardWebView.setWebViewClient(mWebViewClient);
        mBankCardWebView.loadUrl(mUrl);
    }

    @Override
    protected int getContentView() {
        return R.layout.bank_card_url_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

}
