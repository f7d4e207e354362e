/*
 * Hosts the main store screen: a swipe-refreshable list of layers drawn by one MainRendererView
 * and driven by the global MainMvpPresenter and a local UpdatePresenter. onCreate builds the
 * adapter, the click handler and the progress dialog, then starts the location and notification
 * permission checks. onResume checks for critical and in-app updates and reloads data that has not
 * been loaded yet. The presenter sends results back through the MainMvpView callbacks, while item
 * clicks go to the cart, favorites and loyalty presenters or open other screens. Activity results
 * finish the update flow and the city-change flow.
 */
package ru.zenrivia.store.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import java.math.BigDecimal;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.update.UpdatePresenter;
import ru.zenrivia.base.update.UpdateView;
import ru.zenrivia.base.utils.permission.NotificationPermissionUtil;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.main.MainItem;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.chat.ChatActivity;
import ru.zenrivia.store.location.ChangeLocationActivity;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.location.dialog.ChangeLocationDialog;
import ru.zenrivia.store.map.NearAddressMapActivity;
import ru.zenrivia.store.navigation.BottomNavigationActivity;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.more.MoreElementsActivity;
import ru.zenrivia.store.profile.loyalty.qr.LoyaltyQrCodeDialog;
import ru.zenrivia.store.utils.CriticalUpdateUtils;
import ru.zenrivia.store.utils.EspressoTestingIdlingResource;
import ru.zenrivia.store.utils.ToastUtils;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.location.City;
import shop.tornado.base.api.entities.pojo.product.Product;

import timber.log.Timber;

public class MainActivity extends BottomNavigationActivity implements MainMvpView, LocationMvpView, UpdateView,
    ChangeLocationDialog.DismissListener {

  /**
   * Request code for the in-app update flow; onActivityResult matches it to record a user's
   * cancel.
   */
  private static final int UPDATE_REQUEST_CODE = 665;
  /**
   * One dialog instance for the activity's lifetime, so the visibility checks in
   * showChangeLocationDialog and setLoadingSettingsIndicator and the arguments set in
   * onUserLocation all refer to the same object.
   */
  private final ChangeLocationDialog mChangeLocationDialog = ChangeLocationDialog.newInstance();

  @InjectPresenter
  UpdatePresenter mUpdatePresenter;

  @InjectPresenter(tag = "MainMvpPresenter", type = PresenterType.GLOBAL)
  MainMvpPresenter mPresenter;

  @BindView(R.id.main_activity_root)
  RecyclerView mLayers;

  @BindView(R.id.main_activity_refresh)
  SwipeRefreshLayout mRefresh;

  private RendererRecyclerAdapter mAdapter;

  private ProgressDialog mProgressDialog;

  /**
   * Starts false and is updated only by the authentication callbacks, so until success is reported
   * the loyalty card click leads to phone login.
   */
  private boolean mIsAuth;

  /**
   * Stays null until setupRecycler runs; onResume checks this before asking the presenter to load.
   */
  private MainRendererView mMainRendererView;

  @ProvidePresenter(tag = "MainMvpPresenter", type = PresenterType.GLOBAL)
  MainMvpPresenter provideMainMvpPresenter() {
    return new MainMvpPresenter(getRepositoriesFacade());
  }

  /**
   * Opens the main screen with no extra intent flags; startWithFlags is the variant for callers
   * that pass their own flags.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    Timber.tag("sys_section").e(new NullPointerException());
    context.startActivity(intent);
  }

  public static void startWithFlags(Context context, int flags) {
    Intent intent = new Intent(context, MainActivity.class);
    intent.addFlags(flags);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getNavigationToolbar().setNavigationIcon(null);
    setTitle(R.string.screen_title_main);
    // The adapter, renderer and progress dialog must exist before the presenter callbacks that use
    // them (onChangeList, setLoadingSettingsIndicator) arrive.
    setupRecycler();
    showToolbarLogo(true);
    setupViews();

    this.mLocationPresenter.checkLocationPermissions(this);

    // The rationale dialog is shown both when notifications are reported disabled and when the
    // rationale should be shown.
    NotificationPermissionUtil.checkNotificationPermission(this, new NotificationPermissionUtil.PermissionsOkListener() {
      @Override
      public void permissionsEnabled(boolean enabled) {
        if (!enabled) {
          showRationaleNotificationDialog();
        }
      }

      @Override
      public void permissionRationaleShouldBeShown() {
        showRationaleNotificationDialog();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When a critical update is pending, onResume returns here, so neither the update-time check
    // nor the data reload runs.
    if (CriticalUpdateUtils.check(this)) {
      return;
    }
    mPresenter.checkUpdateTime();

    // Reloads only after the recycler is set up and while no load has succeeded yet; a failed load
    // is therefore retried each time the screen resumes.
    if (mMainRendererView != null && !mPresenter.isLoaded())
      mPresenter.obtainData();
  }

  @Override
  public void setLoadingIndicator(boolean isActive) {
    super.setLoadingIndicator(isActive);
    // Mirrors the presenter's loading state on the swipe spinner, so a pull-to-refresh stops
    // spinning when obtainData finishes.
    mRefresh.setRefreshing(isActive);
  }

  @Override
  public void onChangeList(List<RendererModel> models) {
    // Applies the new list through a diff callback and then hands the same models to the renderer
    // view; the decrement pairs with the increment made in the presenter's obtainData.
    mAdapter.setItems(models, Utils.diffCallback);

    mMainRendererView.updateAdapters(models);

    EspressoTestingIdlingResource.decrement();
  }

  @Override
  protected int getContentView() {
    return R.layout.main_activity;
  }

  @Override
  protected Integer getMenuId() {
    return null;
  }

  @Override
  protected int getScreenSection() {
    return R.string.navigation_main;
  }

  @Override
  public void updateList(List<RendererModel> rendererModels) {
  }

  @Override
  public void checkUpdateAvailable() {
    // Reached from the presenter's checkUpdateTime; the update presenter gets this activity as its
    // UpdateView.
    this.mUpdatePresenter.checkUpdateAvailable(this);
  }

  @Override
  public void showChangeLocationDialog() {
    // showNow adds the dialog at once, so isAdded is true before the dialog is visible; both
    // checks together keep it from being shown twice.
    if (!mChangeLocationDialog.isVisible() &&
        !mChangeLocationDialog.isAdded())
        mChangeLocationDialog.showNow(getSupportFragmentManager(), "ChangeLocationDialogTag");
  }

  @Override
  public void updateCurrentLocation() {
    this.mLocationPresenter.checkAndRequestPermissions(this);
  }

  @Override
  public void onLocationPermissionChanged(boolean isGranted) {
    if (isGranted) {
      // Once permission is granted, the presenter resolves the current city again.
      mPresenter.getCurrentCity();
    }
  }

  @Override
  public void setToolbarCity(City currentCity) {
    setCurrentCity(currentCity.getName());
  }

  @Override
  public void setLoadingSettingsIndicator(boolean isLoading) {
    // While the city dialog is visible, no progress dialog is shown over it; on hide, dismiss is
    // called only if the dialog is actually showing.
    if (mChangeLocationDialog.isVisible()) return;
    if (isLoading)
      mProgressDialog.show();
    else {
      if (mProgressDialog.isShowing())
        mProgressDialog.dismiss();
    }
  }

  @Override
  public void onNetworkStatusChanged(boolean isOnline) {
    super.onNetworkStatusChanged(isOnline);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A canceled update stores the cancel time, which makes checkUpdateTime skip the update check
    // until DateUtils reports that more than a day has passed.
    if (requestCode == UPDATE_REQUEST_CODE) {
      if (resultCode == RESULT_CANCELED)
        mPresenter.setCancelTime();
    } else if (requestCode == ChangeLocationActivity.CHANGE_LOCATION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
      City currentCity = data.getParcelableExtra("EXTRA_CITY");
      setToolbarCity(currentCity);
    }
  }

  @Override
  public void onUserLocation(Location location) {
    // The presenter first decides whether the move calls for a city check; the dialog then keeps
    // the location for its own use.
    mPresenter.checkLocationEquals(location);
    mChangeLocationDialog.setArguments(location);
  }

  @Override
  public void onUpdateAvailable(AppUpdateManager appUpdateManager, AppUpdateInfo appUpdateInfo) {
    try {
      // Runs an IMMEDIATE update flow; the result comes back to onActivityResult under
      // UPDATE_REQUEST_CODE.
      appUpdateManager.startUpdateFlowForResult(
          appUpdateInfo,
          AppUpdateType.IMMEDIATE,
          this,
          UPDATE_REQUEST_CODE);
    } catch (IntentSender.SendIntentException e) {
      Timber.e(e);
    }
  }

  @Override
  public void onDismiss() {
    // The city may have changed in the dialog, so the layers are reloaded after every dismiss.
    mPresenter.obtainData();
  }

  @Override
  public void onTokenChange(String data, BigDecimal balance) {
    super.onTokenChange(data, balance);
    // The token and balance come from the getToken request made by the loyalty card click and are
    // shown as a QR code dialog.
    LoyaltyQrCodeDialog.newInstance(data, balance).show(this, "LoyaltyQrCodeDialogMain");
  }

  @Override
  public void onAuthenticationSuccess() {
    super.onAuthenticationSuccess();
    mIsAuth = true;
  }

  @Override
  public void onAuthenticationFail() {
    super.onAuthenticationFail();
    mIsAuth = false;
  }

  private void setupViews() {
    // The dialog cannot be canceled by back or by touching outside, so it closes only through
    // setLoadingSettingsIndicator(false).
    mProgressDialog = new ProgressDialog(this, R.style.MyAlertDialogStyle);
    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    mProgressDialog.setIndeterminate(false);
    mProgressDialog.setMessage(getString(R.string.loading));
    mProgressDialog.setCancelable(false);
    mProgressDialog.setCanceledOnTouchOutside(false);
  }

  private void setupRecycler() {
    // Set up the view adapters.
    mAdapter = new RendererRecyclerAdapter();

    // One click handler for every view in the list; it dispatches on the clicked view's id, and
    // the id decides whether the model is cast to Product or MainItem.
    mMainRendererView = new MainRendererView(this, R.layout.main_view_holder,
        (view, model, renderPosition) -> {
          switch (view.getId()) {
            case R.id.product_cart:
            case R.id.product_amount_root:
            case R.id.product_kit_type_value:
            case R.id.product_kit_type:
            // All five cart-related ids add one unit of the product.
            case R.id.product_amount_plus: {
              Product item = (Product) model;
              mShoppingCartPresenter.incrementProduct(item);
              break;
            }
            case R.id.contact_us:
              ChatActivity.start(this,
                  "\u0422\u0435\u0445. \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430", true);
              break;
            case R.id.product_amount_minus: {
              Product item = (Product) model;
              mShoppingCartPresenter.decrementProduct(item);
              break;
            }
            case R.id.product_like:
              Product item = (Product) model;
              // Checking an item that already has a favorite id returns early, so no duplicate
              // favorite is added; unchecking removes it and clears the id locally, so the next
              // check adds it again.
              if (((CompoundButton) view).isChecked()) {
                if (item.getFavoriteId() != null) return;
                mFavoritesPresenter.addFavorite(item);
              } else {
                mFavoritesPresenter.removeFavorite(item);
                item.setFavoriteId(null);
              }
              break;
            case R.id.product_holder_root: {
              Product product = (Product) model;
              toProduct(product);
              break;
            }
            case R.id.app_menu_in_store: {
              NearAddressMapActivity.start(MainActivity.this);
              break;
            }
            case R.id.app_menu_favorites: {
              CatalogActivity.startFavorites(MainActivity.this);
              break;
            }
            case R.id.app_menu_card: {
              // Without authentication, a toast is shown and phone login opens; otherwise the
              // loyalty token is requested and comes back through onTokenChange.
              if (!mIsAuth) {
                ToastUtils.show(R.string.profile_loyalty_auth);
                AuthPhoneActivity.start(MainActivity.this, null);
              } else
                mLoyaltyMainPresenter.getToken(this);
              break;
            }
            case R.id.main_view_more: {
              MainItem mainItem = (MainItem) model;
              // Opens the full list of a layer's extra elements, titled with the layer name.
              MoreElementsActivity.start(this, mainItem.getProductMoreElements(), mainItem.getName());
              break;
            }
            default:
              break;
          }
        });

    mAdapter.registerRenderer(mMainRendererView);

    mLayers.setAdapter(mAdapter);
    ((SimpleItemAnimator) mLayers.getItemAnimator()).setSupportsChangeAnimations(false);

    // Pull-to-refresh reloads the data
    mRefresh.setOnRefreshListener(() -> mPresenter.obtainData());
  }

  private void toProduct(Product item) {
    ProductActivity.start(MainActivity.this, item);
  }

  private void showRationaleNotificationDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    // The positive button opens this app's details settings page; if that cannot start, it falls
    // back to the applications list, and if that fails too it shows a toast.
    builder.setPositiveButton(R.string.enabled, (dialog, which) -> {
      dialog.dismiss();
      Uri packageUri = Uri.parse("package:" + getPackageName());
      try {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(packageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      } catch (Exception e) {
        try {
          Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);
        } catch (Exception e1) {
          ToastUtils.show(R.string.settings_screen_not_found);
        }
      }
    });
    builder.setMessage(R.string.notification_permission_denied);
    builder.show();
  }
}
