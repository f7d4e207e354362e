/*
 * Screen for adding a loyalty card by typed or scanned number, showing the bonus balance and the
 * cards already added. User actions go to the presenter, which answers through the view methods,
 * and onChangeLoyaltyCards fills the balance text and card list. Scanning adds a fragment on the
 * back stack and hides the add button. The button reappears when the scanner reports a barcode or
 * the back stack empties. The add button is enabled only while the number field is non-empty, and
 * the field is cleared whenever loading ends.
 */
package ru.zenrivia.store.profile.loyalty.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.loyalty.add.renderer.AddedLoyaltyCardRendererView;
import ru.zenrivia.store.profile.loyalty.qr.LoyaltyQrCodeDialog;
import ru.zenrivia.store.scanner.loyaltyCard.ScannerLoyaltyCardFragment;

public class AddLoyaltyCardActivity extends BaseStoreActivity implements AddLoyaltyCardMvpView, ScannerLoyaltyCardFragment.LoyaltyCardBarcodeListener {

    /**
     * Request code passed to startActivityForResult in start, so the caller can recognise this
     * screen's result.
     */
    public static final int REQUEST_CODE = 34446;

    @InjectPresenter
    AddLoyaltyCardPresenter mPresenter;

    @BindView(R.id.add_loyalty_bonus_account)
    TextView mBonusAccount;

    @BindView(R.id.add_loyalty_card_number)
    EditText mCardNumber;

    @BindView(R.id.add_loyalty_card_added_card_recycler)
    RecyclerView mAddedCardRecycler;

    @BindView(R.id.add_loyalty_card_add)
    Button mAddCard;

    @BindView(R.id.add_loyalty_card_added_card_label)
    TextView mLabelCards;

    /**
     * Called by Moxy through the presenter binder when no presenter exists yet for this activity,
     * which is where the repository facade gets injected.
     */
    @ProvidePresenter
    AddLoyaltyCardPresenter provideAddLoyaltyCardPresenter() {
        return new AddLoyaltyCardPresenter(getRepositoriesFacade());
    }

    private RendererRecyclerAdapter mAdapter;

    private AddedLoyaltyCardRendererView mRendererView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddLoyaltyCardActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for fragments attached later and for ones restored after recreation, so a restored
        // scanner still reports barcodes to this activity.
        if (fragment instanceof ScannerLoyaltyCardFragment) {
            ScannerLoyaltyCardFragment scannerLoyaltyCardFragment = (ScannerLoyaltyCardFragment) fragment;
            scannerLoyaltyCardFragment.setListener(this);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();
        setupRecycler();

        // Covers leaving the scanner with the back key: once the stack is empty, the add button
        // hidden in startScan is shown again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                ViewCollections.set(mAddCard,
                        ViewUtils.VISIBLE,
                        true);
            }
        });
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.add_loyalty_card_activity;
    }

    @Override
    public void onChangeLoyaltyCards(List<RendererModel> getLoyalty, BigDecimal balance) {
        // The declension form comes from the bonus_declension string array according to the
        // balance, and it is picked even when the balance is null or zero.
        String textDeclension = FormatUtils.declension(balance, false, getResources().getStringArray(R.array.bonus_declension));

        String text;

        // Null and zero both print as "0" without going through the price formatter; any other
        // value, negative included, is formatted.
        if (balance != null && balance.compareTo(BigDecimal.ZERO) != 0) {
            text = FormatUtils.formatPriceWithoutUnit(balance);
        } else {
            text = "0";
        }

        mBonusAccount.setText(getString(R.string.profile_loyalty_declension, text, textDeclension));

        // The shared diff callback lets the adapter update only the rows that changed.
        mAdapter.setItems(getLoyalty, Utils.diffCallback);

        // The label above the list shows only when at least one card is present.
        ViewCollections.set(mLabelCards,
                ViewUtils.VISIBLE,
                getLoyalty.size() > 0);
    }

    @Override
    public void onTokenChange(String token, BigDecimal amount) {
        super.onTokenChange(token, amount);

        // After the inherited handling, a QR dialog is shown for the given token and amount.
        LoyaltyQrCodeDialog
                .newInstance(token, amount)
                .show(this, "LoyaltyQrCodeDialogAdd");
    }

    @OnClick({R.id.add_loyalty_card_add,
            R.id.add_loyalty_card_number_scan,
            R.id.add_loyalty_bonus_qr,
            R.id.add_loyalty_bonus_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_loyalty_card_add:
                // Sends the field text as is, without trimming.
                mPresenter.addCard(mCardNumber.getText().toString());
                break;
            case R.id.add_loyalty_card_number_scan:
                startScan();
                break;
            case R.id.add_loyalty_bonus_qr:
                // Asks the inherited main presenter for a token, with this activity as the target.
                mLoyaltyMainPresenter.getToken(this);
                break;
            case R.id.add_loyalty_bonus_question:
                FaqActivity.start(this, "73");
                break;
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // When loading finishes the number field is emptied, which through the text watcher also
        // disables the add button.
        if (!active) {
            mCardNumber.setText("");
        }
    }

    @Override
    public void onScannedBarcode(String barcode) {
        // Setting the text fires the watcher, which enables the add button.
        mCardNumber.setText(barcode);
        // Posting defers closing the scanner until this callback has returned, so the fragment is
        // not popped while it is still delivering the barcode.
        mCardNumber.post(this::closeScanFragment);
    }

    private void setupViews() {
        setTitle(R.string.add_loyalty_card_title);

        mCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any character, even a space, counts as having a number.
                boolean hasNumber = s.length() > 0;
                changeAddCard(hasNumber);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    private void changeAddCard(boolean enabled) {
        // The drawable and the enabled flag change together, so the grey look always matches a
        // disabled button.
        mAddCard.setBackground(enabled ?
                ContextCompat.getDrawable(this, R.drawable.background_button_fill) :
                ContextCompat.getDrawable(this, R.drawable.background_button_fill_grey));
        mAddCard.setEnabled(enabled);
    }

    private void setupRecycler() {
        mAdapter = new RendererRecyclerAdapter();
        mRendererView = new AddedLoyaltyCardRendererView(this, R.layout.added_loyalty_card_holder, (loyaltyCard, pos) -> {
        });

        mAdapter.registerRenderer(mRendererView);

        // Change animations are turned off next, so diff updates of an existing card redraw in
        // place; the cast assumes the recycler keeps a SimpleItemAnimator.
        mAddedCardRecycler.setAdapter(mAdapter);

        ((SimpleItemAnimator) mAddedCardRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    private void startScan() {
        // The add button is hidden while the scanner is shown; closeScanFragment or the back-stack
        // listener shows it again.
        ViewCollections.set(mAddCard,
                ViewUtils.VISIBLE,
                false);

        ScannerLoyaltyCardFragment scannerLoyaltyCardFragment = new ScannerLoyaltyCardFragment();
        // addToBackStack lets the back key remove the scanner and makes the back-stack listener
        // fire when it does.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.scanner_loyalty_card_fragment, scannerLoyaltyCardFragment)
                .addToBackStack(null)
                .commit();
    }

    private void closeScanFragment() {
        // Pops only when something is on the stack, so calling this twice, or with no scanner
        // open, leaves the stack alone.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }

        ViewCollections.set(mAddCard,
                ViewUtils.VISIBLE,
                true);
    }
}
