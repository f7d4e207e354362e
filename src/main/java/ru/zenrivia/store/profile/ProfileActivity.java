/*
 * Shows the user's profile screen: personal data, loyalty balance and level, active orders with
 * unread marks, bank cards and cars. A global ProfileMvpPresenter is injected through the
 * presenters binder, and the activity implements ProfileMvpView so the presenter can push data
 * back through the onChange and onLoad callbacks. onCreate builds three renderer adapters and
 * fixed view settings. onResume then asks the presenter for the profile, orders, city, rating
 * state and unread messages, unless a critical update takes over the screen. Child screens report
 * back through onActivityResult, which reloads only the affected list or the profile.
 */
package ru.zenrivia.store.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.squareup.picasso.Picasso;
import com.vipulasri.ticketview.TicketView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.ui.transform.CircleTransform;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.base.utils.PixelUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.address.favorites.FavoritesAddressActivity;
import ru.zenrivia.store.api.entities.pojo.order.OrderUnreadMessageList;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import shop.tornado.base.api.utils.CollectionsUtils;
import ru.zenrivia.store.api.utils.PojoUtils;
import ru.zenrivia.store.auth.registration.RegistrationActivity;
import ru.zenrivia.store.location.ChangeLocationActivity;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BottomNavigationActivity;
import ru.zenrivia.store.order.OrdersActivity;
import ru.zenrivia.store.order.details.OrderDetailsActivity;
import ru.zenrivia.store.order.details.pay.PayBottomSheetDialog;
import ru.zenrivia.store.order.renderer.OrderRendererView;
import ru.zenrivia.store.profile.car.AddCarActivity;
import ru.zenrivia.store.profile.car.renderer.AddCarRendererView;
import ru.zenrivia.store.profile.car.renderer.CarRendererView;
import ru.zenrivia.store.profile.card.BankCardActivity;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardRendererView;
import ru.zenrivia.store.profile.delivery.ProfileDeliveryAddressActivity;
import ru.zenrivia.store.profile.edit.ProfileEditActivity;
import ru.zenrivia.store.profile.loyalty.LoyaltyActivity;
import ru.zenrivia.store.profile.loyalty.levels.LevelsBottomSheetDialog;
import ru.zenrivia.store.profile.loyalty.levels.renderers.LevelsRendererView;
import ru.zenrivia.store.profile.loyalty.qr.LoyaltyQrCodeDialog;
import ru.zenrivia.store.rating.RatingUtils;
import ru.zenrivia.store.utils.CriticalUpdateUtils;
import ru.zenrivia.store.utils.CustomAlertDialogHolder;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.LoyaltySystemUtils;
import ru.zenrivia.store.utils.MetricaUtils;
import ru.zenrivia.store.utils.NetworkUtils;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.profile.Profile;

public class ProfileActivity extends BottomNavigationActivity implements ProfileMvpView, PayBottomSheetDialog.PayDialogClickListener {

    public static final String PHONE = "80000000000";

    /**
     * Filled by the presenters binder from provideProfileMvpPresenter, under the same tag and
     * global type.
     */
    @InjectPresenter(tag = "ProfileMvpPresenter", type = PresenterType.GLOBAL)
    ProfileMvpPresenter mProfilePresenter;

    @BindView(R.id.profile_with_reg)
    ViewGroup mProfileScreenContainer;

    @BindView(R.id.profile_refresh)
    SwipeRefreshLayout mProfileRefresh;

    @BindView(R.id.profile)
    ConstraintLayout mProfileRoot;

    @BindView(R.id.profile_active_orders_recycler)
    RecyclerView mActiveOrdersRecycler;

    @BindView(R.id.profile_orders)
    Button mProfileOrders;

    @BindView(R.id.profile_empty_orders)
    TextView mOrdersEmpty;

    @BindView(R.id.profile_full_name)
    TextView mFullName;

    @BindView(R.id.profile_email)
    TextView mEmail;

    @BindView(R.id.profile_phone)
    TextView mPhone;

    @BindView(R.id.profile_photo)
    ImageView mPhoto;

    @BindView(R.id.profile_bonus_count)
    TextView mProfileBonusCount;

    @BindView(R.id.profile_bonus_level_current)
    TextView mProfileBonusLevelCurrent;

    @BindView(R.id.profile_bonus_qr)
    View mProfileBonusQR;

    @BindView(R.id.profile_bonus_question)
    ImageButton mBonusQuestion;

    @BindView(R.id.profile_bonus_image)
    ImageView mBonusLevelLogo;

    @BindView(R.id.profile_bonus_progress)
    CircularProgressBar mProfileBonusProgress;

    @BindView(R.id.profile_logout)
    Button mProfileLogout;

    @BindView(R.id.profile_city)
    TextView mCurrentCity;

    @BindView(R.id.profile_bonus_account)
    TextView mLoyaltyScore;

    @BindView(R.id.profile_bonus_account_title)
    TextView mBonusAccountTitle;

    /**
     * The divider and the edit button, which are shown only when the loaded profile has a
     * password.
     */
    @BindViews({R.id.profile_split, R.id.profile_edit})
    List<View> mRegViews;

    @BindView(R.id.profile_registration)
    LinearLayout mFillProfileRoot;

    @BindView(R.id.profile_bonus_ticket)
    TicketView mTicketView;

    @BindView(R.id.profile_bonus_level_root)
    ViewGroup mBonusRoot;

    @BindView(R.id.profile_bank_cards_recycler)
    RecyclerView mBankCardsRecycler;

    @BindView(R.id.profile_cars_recycler)
    RecyclerView mCarsRecycler;

    @BindView(R.id.profile_current_list)
    ImageView mCurrentList;

    /**
     * The three adapters are created in setupRecyclerView, which runs in onCreate, so every list
     * callback below can use them.
     */
    private RendererRecyclerAdapter mActiveOrdersAdapter;
    private RendererRecyclerAdapter mBankCardAdapter;
    private RendererRecyclerAdapter mCarsAdapter;

    private PayBottomSheetDialog mPayBottomSheetDialog;

    /**
     * Kept so onChangeUnreadOrders can pass the unread positions to the renderer that draws each
     * active order.
     */
    private OrderRendererView mOrderRendererView;

    /**
     * Stays null until a profile with a password has loaded, so level clicks before that do
     * nothing.
     */
    private LevelsBottomSheetDialog mLevelsBottomSheetDialog;
    private ProfileLevelBottomDialog mLevelBottomDialog;

    /**
     * Both renderers keep their own selected position; the list callbacks set it before the
     * adapter rebinds.
     */
    private BankCardRendererView mBankCardRendererView;
    private CarRendererView mCarRendererView;

    /**
     * Builds the presenter with the repositories facade; the binder reaches it through
     * providePresenter.
     */
    @ProvidePresenter(tag = "ProfileMvpPresenter", type = PresenterType.GLOBAL)
    ProfileMvpPresenter provideProfileMvpPresenter() {
        return new ProfileMvpPresenter(getRepositoriesFacade());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adapters are built before setupViews so the presenter's list callbacks always find them.
        setupRecyclerView();
        setupViews();
        MetricaUtils.openProfile();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When a critical update check returns true, none of the data requests below are made.
        if (CriticalUpdateUtils.check(this)) {
            return;
        }
        // The resume load passes true, while pull-to-refresh calls the overload with no argument.
        mProfilePresenter.obtainProfile(true);
        mProfilePresenter.obtainLocalActiveOrders();
        mProfilePresenter.getCurrentCity();
        mProfilePresenter.checkNeedShowRating();
        // Shows the flag set by an earlier rating check. A dialog still open after a pause or a
        // recreation is not added a second time.
        if (getSupportFragmentManager().findFragmentByTag("RatingDialog") == null) {
            RatingUtils.show(this);
        }
        // Requested after the active orders so the unread ids can be matched to positions already
        // in the adapter.
        mProfilePresenter.obtainUnreadOrders();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
        // Mirrors every loading state on the pull-to-refresh spinner, so a refresh started by a
        // swipe stops once loading ends.
        mProfileRefresh.setRefreshing(active);
    }

    @Override
    protected int getScreenSection() {
        return R.string.navigation_profile;
    }

    @OnClick({R.id.profile_score, R.id.profile_bonus_qr, R.id.profile_bonus_question, R.id.profile_bonus_progress_image, R.id.profile_bonus_current_container, R.id.profile_orders, R.id.profile_logout, R.id.profile_shipping_address, R.id.profile_selected_store, R.id.profile_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.profile_score:
                LoyaltyActivity.start(this);
                break;
            case R.id.profile_bonus_qr:
                mLoyaltyMainPresenter.getToken(this);
                break;
            case R.id.profile_bonus_question:
                FaqActivity.start(ProfileActivity.this, "72");
                break;
            case R.id.profile_bonus_current_container:
            case R.id.profile_bonus_progress_image:
                // The levels dialog only exists after a profile with a password has loaded.
                if (mLevelsBottomSheetDialog != null) {
                    mLevelsBottomSheetDialog.show(ProfileActivity.this, "LevelsBottomSheetDialog");
                }
                break;
            case R.id.profile_orders:
                OrdersActivity.start(this);
                break;
            case R.id.profile_logout:
                // Logout runs only after the user confirms the alert.
                DialogUtils.showAlertDialog(this, R.string.profile_logout_message,
                        (di, i) -> mAuthPresenter.logout());
                break;
            case R.id.profile_shipping_address:
                ProfileDeliveryAddressActivity.start(this);
                break;
            case R.id.profile_selected_store:
                FavoritesAddressActivity.start(this);
                break;
            case R.id.profile_city:
                ChangeLocationActivity.start(this, 2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onAuthenticationSuccess() {
        // After a successful sign-in the device joins the "tornado.auth" messaging topic and the
        // loyalty tokens are refreshed.
        super.onAuthenticationSuccess();
        FirebaseMessaging.getInstance().subscribeToTopic("tornado.auth");
        mLoyaltyMainPresenter.updateTokens(this);
    }

    @Override
    public void onAuthenticationFail() {
        super.onAuthenticationFail();
        // On a failed authentication the presenter checks the stored auth token again.
        mProfilePresenter.checkAuthToken();
    }

    @Override
    public void onLoadProfileSuccess(Profile profile) {
        // A null profile leaves every view as it was.
        if (profile == null) {
            return;
        }
        ViewCollections.set(mBonusRoot, ViewUtils.VISIBLE, true);
        // Starting the delayed transition before the visibility changes animates the switch
        // between the full profile and the registration prompt.
        TransitionManager.beginDelayedTransition(mProfileScreenContainer);
        ViewCollections.set(mProfileRoot, ViewUtils.VISIBLE, profile.isHavePassword());
        ViewCollections.set(mFillProfileRoot, ViewUtils.VISIBLE, !profile.isHavePassword());
        ViewCollections.set(mRegViews, ViewUtils.VISIBLE, profile.isHavePassword());
        // Without a password only the registration prompt is shown, so names, balance and avatar
        // are not filled in.
        if (!profile.isHavePassword()) {
            return;
        }
        mFullName.setText(String.format(FormatUtils.LOCALE_RU, "%s %s", profile.getFirstName(), profile.getLastName()));
        mEmail.setText(profile.getEmail());
        mPhone.setText(profile.getPhone());
        if (profile.getLoyalty() != null) {
            String bonusDeclension = FormatUtils.declension(profile.getLoyalty().getBalance(), false, getResources().getStringArray(R.array.bonus_declension));
            // A null or zero balance is shown as "0"; any other value goes through the price
            // formatter without a currency unit, and the declension word is chosen from the same
            // balance.
            String _balance = profile.getLoyalty().getBalance() != null && profile.getLoyalty().getBalance().compareTo(BigDecimal.ZERO) != 0 ?
                    FormatUtils.formatPriceWithoutUnit(profile.getLoyalty().getBalance()) : "0";
            mLoyaltyScore.setText(getString(R.string.profile_loyalty_declension, _balance, bonusDeclension));
        }

        // With an avatar the image is loaded, cropped to fit and drawn as a circle; otherwise the
        // default user vector is shown.
        if (PojoUtils.isNotNull(profile.getAvatar())) {
            Picasso.get().load(profile.getAvatar())
                    .transform(new CircleTransform())
                    .fit()
                    .centerCrop()
                    .into(mPhoto);
        } else {
            mPhoto.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_user));
        }
        // The levels dialog is rebuilt from each loaded profile, and setupViews runs again to
        // reset the bonus block.
        mLevelsBottomSheetDialog = LevelsBottomSheetDialog.create(profile);
        setupViews();
    }

    @Override
    public void onChangedListOrders(List<RendererModel> list) {
        // The diff callback lets the adapter update only changed rows; the empty text and the list
        // are then shown exclusively of each other.
        mActiveOrdersAdapter.setItems(list, Utils.diffCallback);
        ViewCollections.set(mActiveOrdersRecycler, ViewUtils.VISIBLE, !list.isEmpty());

        ViewCollections.set(mOrdersEmpty, ViewUtils.VISIBLE, list.isEmpty());
    }

    @Override
    public void onChangeListBankCards(List<RendererModel> models, int selectedPosition) {
        // The selection is set before the items so the rebinding the adapter triggers already uses
        // it.
        mBankCardRendererView.setSelectedPosition(selectedPosition);
        mBankCardAdapter.setItems(models, Utils.diffCallback);
    }

    @Override
    public void onChangeListCars(List<RendererModel> models, int selectedPosition) {
        mCarRendererView.setSelectedPosition(selectedPosition);
        mCarsAdapter.setItems(models, Utils.diffCallback);
    }


    @Override
    public void onChangeCurrentCity(City currentCity) {
        mCurrentCity.setText(currentCity.getName());
    }

    @Override
    public void onChangeListLevels(List<RendererModel> models, double rating, int currentPosition) {
        // The model at currentPosition is taken as the user's level. Its drawable name is built
        // from the lowercased keycode, so keycode "GOLD" looks up "vector_level_gold". A
        // non-positive resource id falls back to the unknown-level icon.
        if (!CollectionsUtils.isEmpty(models)) {
            RendererModel clickItem = models.get(currentPosition);
            if (clickItem instanceof LevelsRendererView.LevelRendererModel) {
                ProfileLevel level = (((LevelsRendererView.LevelRendererModel) clickItem).getProfileLevel());
                int profileLogoId = ru.zenrivia.base.utils.Utils.getResourceId(this, String.format("vector_level_%s", level.getKeycode().toLowerCase()), "drawable");
                if (mBonusLevelLogo != null) {
                    if (profileLogoId > 0) {
                        mBonusLevelLogo.setImageDrawable(ContextCompat.getDrawable(this, profileLogoId));
                    } else {
                        mBonusLevelLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_level_unknown));
                    }
                }
                // The progress ring is always drawn full, and the rating is shown through
                // String.valueOf, so 12.0 appears as "12.0".
                mProfileBonusProgress.setProgress(100.0F);
                mProfileBonusLevelCurrent.setText(level.getName());
                mProfileBonusCount.setText(getString(R.string.profile_bonus_count, String.valueOf(rating)));
            }
        }
    }

    @Override
    public void onChangeUnreadOrders(OrderUnreadMessageList orderUnreadMessageList) {
        // Each unread order id is mapped to its position in the active orders adapter. An empty id
        // list passes an empty list, so no order is marked. The full rebind afterwards redraws the
        // marks.
        List<Integer> positions = new ArrayList<>();
        if (!CollectionsUtils.isEmpty(orderUnreadMessageList.getOrderIds())) {
            for (String orderId : orderUnreadMessageList.getOrderIds()) {
                positions.add(mActiveOrdersAdapter.getPositionById(orderId));
            }
        }
        mOrderRendererView.setUnread(positions);
        mActiveOrdersAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.profile_edit)
    public void onEditProfile() {
        ProfileEditActivity.start(this);
    }

    @OnClick(R.id.profile_registration)
    public void onClickRegistration() {
        RegistrationActivity.start(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.profile_activity;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results returned as OK trigger a reload; a cancelled child screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Each request code reloads only the data its screen can change: cars, bank cards, or
            // the remote profile after an edit.
            case AddCarActivity.REQUEST_CODE:
                mProfilePresenter.obtainCars();
                break;
            case BankCardActivity.BANK_REQUEST_CODE:
                mProfilePresenter.obtainBankCards();
                break;
            case ProfileEditActivity.PROFILE_EDIT_CODE:
                mProfilePresenter.obtainRemoteProfile();
                break;
            default:
                break;
        }
    }

    @Override
    public void onTokenChange(String token, BigDecimal balance) {
        super.onTokenChange(token, balance);
        LoyaltyQrCodeDialog.newInstance(token, balance).show(this, "LoyaltyQrCodeDialog");
    }

    private void setupRecyclerView() {
        mActiveOrdersAdapter = new RendererRecyclerAdapter();
        // Tapping an active order opens its details by order id.
        mOrderRendererView = new OrderRendererView(this, R.layout.active_order_view_holder,
                ((order, position) -> OrderDetailsActivity.start(ProfileActivity.this, order.getId())));
        mActiveOrdersAdapter.registerRenderer(mOrderRendererView);
        mActiveOrdersRecycler.setAdapter(mActiveOrdersAdapter);
        ((SimpleItemAnimator) mActiveOrdersRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        mPayBottomSheetDialog = PayBottomSheetDialog.create(false, true);

        mBankCardAdapter = new RendererRecyclerAdapter();
        // Tapping a card that is not yet selected makes it the default through the presenter.
        // Either way it is selected locally and the whole list rebinds, so the previous highlight
        // clears.
        mBankCardRendererView = new BankCardRendererView(this, R.layout.profile_bank_card_view_holder, (view, element, position) -> {
            if (!mBankCardRendererView.isSelected(position)) {
                mProfilePresenter.updateDefaultCard(element);
            }
            mBankCardRendererView.setSelectedPosition(position);
            mBankCardAdapter.notifyDataSetChanged();
        }, ((element, position) -> DialogUtils.showCustomAlertDialog(this, R.layout.custom_round_alert_dialog, getString(R.string.profile_delete_card_message, element.getNumberCard()), new CustomAlertDialogHolder.ButtonsClickCallback() {
            @Override
            public void onClickPositive() {
                mProfilePresenter.deleteCard(element.getId());
            }

            @Override
            public void onClickNegative() {

            }
        })));
        mBankCardAdapter.registerRenderer(mBankCardRendererView);
        // The add-card item opens the pay bottom sheet; its new-card choice comes back through
        // onClickNewCard.
        mBankCardAdapter.registerRenderer(new AddBankCardRenderView(this, R.layout.profile_add_bank_card_view_holder, (model, position) ->
                mPayBottomSheetDialog.show(getSupportFragmentManager(), "PayBottomSheetDialog")
        ));
        mBankCardsRecycler.setAdapter(mBankCardAdapter);
        ((SimpleItemAnimator) mBankCardsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        mCarsAdapter = new RendererRecyclerAdapter();
        // For cars, whether to update the default is decided by the car's own default flag, not by
        // the renderer's selection.
        mCarRendererView = new CarRendererView(this, R.layout.profile_car_view_holder, (view, car, position) -> {
            if (!car.isDefault()) {
                mProfilePresenter.updateDefaultCar(car);
            }
            mCarRendererView.setSelectedPosition(position);
            mCarsAdapter.notifyDataSetChanged();
        }, ((element, position) -> DialogUtils.showCustomAlertDialog(this, R.layout.custom_round_alert_dialog,
                getString(R.string.profile_delete_car_message, element.getMarks().getName(), element.getRegNumber()),
                new CustomAlertDialogHolder.ButtonsClickCallback() {
                    @Override
                    public void onClickPositive() {
                        mProfilePresenter.deleteCar(element);
                    }

                    @Override
                    public void onClickNegative() {

                    }
                })));
        mCarsAdapter.registerRenderer(mCarRendererView);
        // Adding a car opens AddCarActivity, and an OK result reloads the cars in
        // onActivityResult.
        mCarsAdapter.registerRenderer(new AddCarRendererView(this, R.layout.profile_add_car_view_holder, (model, position) -> AddCarActivity.start(this, null)));
        mCarsRecycler.setAdapter(mCarsAdapter);
        ((SimpleItemAnimator) mCarsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);

        // Pull-to-refresh reloads only the profile and the unread order marks.
        mProfileRefresh.setOnRefreshListener(() -> {
            mProfilePresenter.obtainProfile();
            mProfilePresenter.obtainUnreadOrders();
        });
    }

    /**
     * Runs from onCreate and again after every loaded profile, so each call returns the bonus
     * block to these fixed settings and replaces the level dialog.
     */
    private void setupViews() {
        mLevelBottomDialog = ProfileLevelBottomDialog.createDialog(ProfileActivity.this);
        ViewCollections.set(mProfileBonusQR, ViewUtils.VISIBLE, true);
        ViewCollections.set(mLoyaltyScore, ViewUtils.VISIBLE, true);
        ViewCollections.set(mBonusAccountTitle, ViewUtils.TEXT, R.string.bonus_account);
        // The question button stays hidden, but its icon is still chosen by the loyalty balance
        // setting.
        ViewCollections.set(mBonusQuestion, ViewUtils.VISIBLE, false);
        Drawable drawable = ContextCompat.getDrawable(this, LoyaltySystemUtils.LOYALTY_SHOW_PROFILE_BALANCE ? R.drawable.vector_bonus_question : R.drawable.vector_faq);
        mBonusQuestion.setImageDrawable(drawable);

        // The bonus block height is fixed at 130 dp, converted to pixels by PixelUtils.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBonusRoot.getLayoutParams();
        layoutParams.height = PixelUtils.getPixelsFromDp(this, 130);
        mBonusRoot.setLayoutParams(layoutParams);

        mTicketView.setShowDivider(true);
    }

    @Override
    public void onClickNewCard(boolean isAdd2Profile, boolean isCharge) {
        // Both flags from the pay dialog are ignored; a new card is added only when a network is
        // available, otherwise a toast is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            BankCardActivity.start(this);
        } else {
            ToastUtils.show(R.string.сheck_network_connection);
        }
    }
}
