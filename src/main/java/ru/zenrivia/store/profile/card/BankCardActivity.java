/*
 * Screen for adding a bank card and showing saved ones. On creation it hides the form and shows a
 * progress indicator while the presenter, built in provideBankCardMvpPresenter, fetches an
 * add-card URL. When the URL arrives, the screen opens BankCardURLActivity and finishes itself
 * once that returns. The presenter talks back only through BankCardMvpView callbacks, and some of
 * them trigger a fresh obtainBankCards so the list follows the server. The form path validates
 * input in onClickAddBankCard and hands it to addBankCard.
 */
package ru.zenrivia.store.profile.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.card.BankCard;

public class BankCardActivity extends BaseStoreActivity implements BankCardMvpView {

    /**
     * Request code under which the caller of start receives this screen's result in its own
     * onActivityResult.
     */
    public static final int BANK_REQUEST_CODE = 35;

    @InjectPresenter
    BankCardMvpPresenter mPresenter;

    @BindView(R.id.bank_card_number)
    EditText mNumberCard;

    @BindView(R.id.bank_card_month)
    Spinner mMonth;

    @BindView(R.id.bank_card_year)
    Spinner mYear;

    @BindView(R.id.bank_card_cvv)
    EditText mCardCvv;

    @BindView(R.id.bank_card_holder)
    EditText mCardHolder;

    @BindView(R.id.bank_card_current_cards)
    RecyclerView mBankCards;

    @BindView(R.id.bank_card_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.bank_card_add_card)
    Button mAddCard;

    @BindView(R.id.bank_card_progress_add)
    ProgressBar mCardProgressAdd;

    @BindViews({R.id.bank_card_root, R.id.current_card_root, R.id.bank_card_add_card_root})
    List<ViewGroup> mMainViews;

    @ProvidePresenter
    BankCardMvpPresenter provideBankCardMvpPresenter() {
        return new BankCardMvpPresenter(getRepositoriesFacade());
    }

    private RendererRecyclerAdapter mBankCardAdapter;
    private ArrayList<String> mYears;
    private BankCardRendererView mBankCardRendererView;

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, BankCardActivity.class);
        // Started for a result so the calling activity is told when this screen closes.
        activity.startActivityForResult(starter, BANK_REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.bank_card_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before anything else, so any exit from this screen, including the back button,
        // reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        setTitle(R.string.screen_title_add_bank_card);
        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the URL screen or from a Chrome custom tab closes this screen too,
        // whatever result code came back; other request codes leave it open.
        if (requestCode == BankCardURLActivity.BANK_CARD_BY_URL_REQUEST_CODE || requestCode == Utils.CHROME_TABS_REQUEST_CODE) {
            finish();
        }
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> models, int defaultPosition) {
        mBankCardAdapter.setItems(models, Utils.diffCallback);
        // The selection is set after the items so the renderer highlights the index the presenter
        // computed; -1 means no card is marked as default.
        mBankCardRendererView.setSelectedPosition(defaultPosition);
    }

    @Override
    public void onSuccessAddCard() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSuccessDeleteCard() {
        // Deleting a card and changing the default both reload the whole list from the server
        // rather than patching it locally.
        mPresenter.obtainBankCards();
    }

    @Override
    public void onSuccessUpdateDefault() {
        mPresenter.obtainBankCards();
    }

    @Override
    public void onSuccessUrlToAddCard(String url) {
        // Without a network only a toast is shown; the one-execution strategy on this callback
        // means the URL is not delivered again later.
        if (NetworkUtils.isNetworkAvailable(this)) {
            BankCardURLActivity.start(this, url);
        } else {
            ToastUtils.show(R.string.сheck_network_connection);
        }
    }

    private void setupViews() {
        // Initial state: the add-progress indicator is visible and all three content roots are
        // hidden while the URL is fetched.
        ViewCollections.set(mCardProgressAdd, ViewUtils.VISIBLE, true);
        ViewCollections.set(mMainViews, ViewUtils.VISIBLE, false);
    }

    @OnClick(R.id.bank_card_add_card)
    public void onClickAddBankCard() {

        // Checks run in order and stop at the first failure, so only one error shows per tap; the
        // holder name is not checked at all.
        if (PojoUtils.isNull(mNumberCard.getText().toString())) {
            showError(getString(R.string.add_card_number_empty));
            return;
        }

        if (PojoUtils.isNull(mCardCvv.getText().toString())) {
            showError(getString(R.string.add_card_cvv_empty));
            return;
        }

        // Position 0 of each spinner counts as no choice, so a real month or year has to sit at
        // index 1 or later.
        if (mMonth.getSelectedItemPosition() < 1) {
            showError(getString(R.string.add_card_month_empty));
            return;
        }

        if (mYear.getSelectedItemPosition() < 1) {
            showError(getString(R.string.add_card_year_empty));
            return;
        }

        // The month spinner position is passed as the month number (position 3 becomes "03" in the
        // presenter). The year is the mYears entry at the spinner's index, so mYears must line up
        // with the year spinner's items.
        mPresenter.addBankCard(mNumberCard.getText().toString(),
                mMonth.getSelectedItemPosition(),
                mYears.get(mYear.getSelectedItemPosition()),
                mCardHolder.getText().toString(),
                mCardCvv.getText().toString());
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);

        // Swaps the add button for mProgressBar while a request runs, so the same card cannot be
        // submitted again while one is pending.
        ViewCollections.set(mAddCard, ViewUtils.VISIBLE, !active);
        ViewCollections.set(mProgressBar, ViewUtils.VISIBLE, active);
    }

    private void onCardItemClick(View view, BankCard element, int position) {
        switch (view.getId()) {
            case R.id.bank_card_root:
                // The row is marked as default and highlighted before the server answers;
                // onSuccessUpdateDefault then reloads the list from the server.
                element.setDefault(true);
                mBankCardRendererView.setSelectedPosition(position);
                mBankCardAdapter.notifyDataSetChanged();
                mPresenter.updateDefaultCard(element);
                break;
            case R.id.bank_card_delete:
                // Deletion goes through a confirmation dialog first.
                showDialog(element, position);
                break;
            default:
                //ignore
        }
    }

    private static void onCardItemAction(BankCard element, int position) {
        //ignore
    }

    private void showDialog(BankCard element, int position) {
        new AlertDialog.Builder(BankCardActivity.this)
                .setMessage(R.string.bank_card_delete_message)
                .setPositiveButton(R.string.yes, (dialogInterface, index) -> {
                    // The row is flagged as being deleted and redrawn before the request; the list
                    // itself only changes when onSuccessDeleteCard reloads it.
                    mBankCardRendererView.setDeletePosition(position);
                    mBankCardAdapter.notifyDataSetChanged();
                    mPresenter.deleteCard(element.getId());
                })
                .setNegativeButton(R.string.no, (dialogInterface, index) -> dialogInterface.dismiss())
                .create().show();
    }

}
