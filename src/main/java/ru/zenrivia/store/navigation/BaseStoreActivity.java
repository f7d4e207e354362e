/*
 * Abstract base for store screens: builds a shared frame with a toolbar (logo, title, city, search
 * field, cart menu with a count badge) around each subclass's content layout, and carries six
 * global presenters whose view callbacks it implements, mostly as empty hooks for subclasses to
 * override. onCreate sets the frame layout, inflates the subclass content into the container,
 * binds the views and then sets up the toolbar. onStart subscribes to network status changes, and
 * onResume asks the auth presenter to report the logged-in state. Presenters come from the provide
 * methods, each built on the activity's repositories facade, and the MVP library writes them into
 * the public fields. The cart badge follows local cart changes through onLocalChangedCart.
 */
package ru.zenrivia.store.navigation;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.ViewCollections;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import ru.zenrivia.base.navigation.BaseActivity;
import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.utils.ToastUtils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.entities.pojo.cart.ShoppingCart;
import ru.zenrivia.store.auth.AuthMvpView;
import ru.zenrivia.store.auth.AuthPresenter;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.cart.ShoppingCartMvpView;
import ru.zenrivia.store.cart.ShoppingCartPresenter;
import ru.zenrivia.store.favorites.FavoritesMvpView;
import ru.zenrivia.store.favorites.FavoritesPresenter;
import ru.zenrivia.store.location.ChangeLocationActivity;
import ru.zenrivia.store.location.LocationMvpView;
import ru.zenrivia.store.location.LocationPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMainPresenter;
import ru.zenrivia.store.loyalty.LoyaltyMvpView;
import ru.zenrivia.store.ui.CountDrawable;

import shop.tornado.base.api.entities.notification.PushModel;
import shop.tornado.base.api.exception.RestException;
import shop.tornado.base.notifications.PushMvpView;
import shop.tornado.base.notifications.PushPresenter;

import timber.log.Timber;

public abstract class BaseStoreActivity extends BaseActivity
        implements ShoppingCartMvpView, AuthMvpView, FavoritesMvpView, PushMvpView, LocationMvpView, LoyaltyMvpView {

    /**
     * Sentinel a subclass returns from getContentView when it has no content of its own; onCreate
     * then skips inflation and shows only the frame.
     */
    protected static final int NO_CONTENT = -1;
    //  presenters
    @InjectPresenter(type = PresenterType.GLOBAL)
    public ShoppingCartPresenter mShoppingCartPresenter;
    /**
     * Presenter fields are filled by the MVP library before the activity uses them; onResume
     * relies on mAuthPresenter already being set.
     */
    @InjectPresenter(type = PresenterType.GLOBAL)
    public AuthPresenter mAuthPresenter;
    @InjectPresenter(type = PresenterType.GLOBAL)
    public FavoritesPresenter mFavoritesPresenter;
    @InjectPresenter(type = PresenterType.GLOBAL)
    public PushPresenter mPushPresenter;
    @InjectPresenter(type = PresenterType.GLOBAL)
    public LocationPresenter mLocationPresenter;
    @InjectPresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter mLoyaltyMainPresenter;
    //  views
    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;
    /**
     * View fields stay null until ButterKnife.bind in onCreate, so code running earlier must not
     * use them.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_logo)
    ImageView mTitleLogo;
    @BindView(R.id.title_text_view)
    TextView mTitleTextView;
    @BindView(R.id.title_city)
    TextView mTitleCity;
    @BindView(R.id.title_search_root)
    ViewGroup mSearchRoot;
    @BindView(R.id.title_search_view)
    AutoCompleteTextView mTitleSearch;
    @BindView(R.id.title_search_clean)
    ImageButton mSearchClean;

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public ShoppingCartPresenter provideShoppingCartPresenter() {
        // Each provide method returns a new presenter built on this activity's repositories
        // facade; the library calls them through the presenter binder.
        return new ShoppingCartPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public AuthPresenter provideAuthPresenter() {
        return new AuthPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public FavoritesPresenter provideFavoritesPresenter() {
        return new FavoritesPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public PushPresenter provideNotificationPresenter() {
        return new PushPresenter(getRepositoriesFacade());
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public LocationPresenter provideLocationPresenter() {
        // Unlike the other presenters, the location presenter takes no facade.
        return new LocationPresenter();
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public LoyaltyMainPresenter provideLoyaltyMainPresenter() {
        return new LoyaltyMainPresenter(getRepositoriesFacade());
    }

    //region AuthMvpView

    @Override
    public void onAuthenticationSuccess() {
        // Only logs, tagged with the concrete subclass name so entries show which screen received
        // the event; subclasses override to react.
        Timber.tag("sys_auth").d("%s: onAuthenticationSuccess", this.getClass().getSimpleName());
    }

    @Override
    public void onAuthenticationFail() {
        Timber.tag("sys_auth").d("%s: onAuthenticationFail", this.getClass().getSimpleName());
    }
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the frame must be set before its container can be found, binding must
        // follow inflation so views from the content layout are bound too, and initToolbar needs
        // the bound toolbar.
        setContentView(getLayout());
        // For example, a subclass returning NO_CONTENT gets the bare frame, while one returning a
        // layout id has it attached inside the view with getContainerId.
        if (getContentView() != NO_CONTENT) {
            LayoutInflater.from(this).inflate(getContentView(), (ViewGroup) findViewById(getContainerId()), true);
        }
        ButterKnife.bind(this);
        initToolbar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Network status is read on the io scheduler and delivered on the main thread, because
        // onNetworkStatusChanged shows a toast; errors are wrapped by RestException and shown
        // through showError.
        getRepositoriesFacade()
                .getNetworkChangeRepository()
                .online()
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onNetworkStatusChanged,
                        error -> RestException.wrap(error, this::showError)
                );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to any store screen re-sends the logged-in state.
        mAuthPresenter.sendUserLogged();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // setTitle can be reached before ButterKnife.bind, when the title view field is still
        // null; the check then only sets the window title.
        if (getTitleTextView() != null) {
            getTitleTextView().setText(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleTextView() != null) {
            getTitleTextView().setText(title);
        }
    }

    /**
     * Задать контент
     *
     * @return layout resource id or {@link #NO_CONTENT}
     */
    protected abstract int getContentView();

    /**
     * Subclasses may override getLayout and getContainerId together; the container id must exist
     * in the returned layout, since onCreate inflates the content into it.
     */
    protected int getLayout() {
        return R.layout.activity_base_screen;
    }

    protected int getContainerId() {
        return R.id.content_layout;
    }

    /**
     * Задать разметку меню
     */
    protected Integer getMenuId() {
        // Returning null from an override makes inflateMenu skip both menu inflation and the click
        // listener.
        return R.menu.shopping_cart;
    }

    protected TextView getTitleTextView() {
        return mTitleTextView;
    }

    protected AutoCompleteTextView getTitleSearch() {
        return mTitleSearch;
    }

    public Toolbar getNavigationToolbar() {
        return mToolbar;
    }

    //region CartMvpView
    @Override
    public void onChangedCart(ShoppingCart shoppingCart) {

    }

    @Override
    public void onChangeListForgotBuy(List<RendererModel> models) {

    }

    @Override
    public void onChangeCartTotal(ShoppingCart shoppingCart) {

    }

    @Override
    public void onCartSynchronized(ShoppingCart shoppingCart) {
        // nop
    }
    //endregion

    @Override
    public void onNetworkStatusChanged(boolean available) {
        // Only loss of connectivity produces a toast; regaining it is silent.
        if (!available) {
            ToastUtils.show(R.string.сheck_network_connection);
        }
    }

    @Override
    public RepositoriesFacade getRepositoriesFacade() {
        // Narrows the base facade type; the cast fails if the base class holds a facade of another
        // type.
        return (RepositoriesFacade) super.getRepositoriesFacade();
    }

    //region FavoritesMvpView

    @Override
    public void onChangedFavorite() {

    }

    @Override
    public void onChangedListFavorites(List<RendererModel> models) {

    }

    @Override
    public void onChangedListTemplate(List<RendererModel> models) {

    }

    //endregion

    protected void setProductsCount(int count) {
        // Does nothing if the menu has no cart item, e.g. when getMenuId returned null; the icon
        // must be a LayerDrawable with a badge layer or the cast below fails.
        MenuItem menuItem = getNavigationToolbar().getMenu().findItem(R.id.menu_shopping_cart);
        if (menuItem == null) {
            return;
        }
        LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
        CountDrawable badge = initBadgeIfNeed(icon);
        // The count is shown as text, e.g. 0 becomes "0" when the toolbar is first set up.
        badge.setCount(String.valueOf(count));
        // mutate keeps the badge change from leaking into other users of the same drawable
        // resource before the badge layer is replaced.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.shopping_cart_menu_badge, badge);
    }

    protected void inflateMenu() {
        if (getMenuId() != null) {
            getNavigationToolbar().inflateMenu(getMenuId());
            getNavigationToolbar().setOnMenuItemClickListener(this::onMenuItemClickListener);
        }
    }

    @Override
    public void onLocalChangedCart(Set<String> skuSet) {
        if (getNavigationToolbar() != null) {
            // The badge shows the number of distinct SKUs, not units: two of one item plus one of
            // another gives 2.
            setProductsCount(skuSet.size());
        }
    }

    private void initToolbar() {
        if (getNavigationToolbar() != null) {
            // The back arrow behaves like the system back action.
            getNavigationToolbar().setNavigationOnClickListener(view -> onBackPressed());
            getNavigationToolbar().setNavigationIcon(R.drawable.vector_toolbar_arrow_back);
            inflateMenu();
            // The badge starts at 0 until the first onLocalChangedCart call.
            setProductsCount(0);
        }
    }

    private CountDrawable initBadgeIfNeed(LayerDrawable icon) {
        Drawable badge = icon.findDrawableByLayerId(R.id.shopping_cart_menu_badge);
        // Reuses the badge layer if it is already a CountDrawable; otherwise returns a new one,
        // which setProductsCount then installs in that layer.
        return badge != null && badge instanceof CountDrawable ? (CountDrawable) badge : new CountDrawable(this);
    }

    protected boolean onMenuItemClickListener(MenuItem item) {
        // Only the cart item is handled here; false for other items leaves them to overriding
        // subclasses, which can call super for the cart.
        switch (item.getItemId()) {
            case R.id.menu_shopping_cart: {
                ShoppingCartActivity.start(this);
                return true;
            }
        }
        return false;
    }

    protected void visibilitySearch(boolean visibility) {
        if (mSearchRoot != null) {
            // The search root and the title text receive opposite flags, so showing search hides
            // the title and the reverse.
            ViewCollections.set(mSearchRoot, ViewUtils.VISIBLE, visibility);
        }

        if (mSearchClean != null) {
            // The clear button empties the search field's text; the listener is set again on each
            // call.
            mSearchClean.setOnClickListener(v -> getTitleSearch().getText().clear());
        }

        if (getTitleTextView() != null) {
            ViewCollections.set(getTitleTextView(), ViewUtils.VISIBLE, !visibility);
            // Zeroing the insets lets the title or search field start right after the navigation
            // icon instead of leaving the toolbar's default gap.
            getNavigationToolbar().setContentInsetStartWithNavigation(0);
            getNavigationToolbar().setContentInsetsAbsolute(0, 0);
            getNavigationToolbar().setContentInsetsRelative(0, 0);
        }
    }

    protected void setSearchListener(SearchView.OnQueryTextListener listener) {
        // Returns silently if the menu lacks the search item; otherwise shows it, links its
        // SearchView to this activity's searchable configuration, tints the close icon white and
        // installs the listener.
        MenuItem menuItem = getNavigationToolbar().getMenu().findItem(R.id.menu_action_search);
        if (menuItem == null) {
            return;
        }
        menuItem.setVisible(true);
        SearchView searchView = (SearchView) menuItem.getActionView();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        ImageView closeBtn = searchView.findViewById(R.id.search_close_btn);
        closeBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        searchView.setOnQueryTextListener(listener);
    }

    protected void visibleOpenSearch(boolean visibility) {
        // Same silent return when the item is absent from the current menu.
        MenuItem menuItem = getNavigationToolbar().getMenu().findItem(R.id.menu_open_search);
        if (menuItem == null) {
            return;
        }
        menuItem.setVisible(visibility);
    }

    protected void visibleShoppingCart(boolean visibility) {
        // Hides or shows the cart item without touching its badge count.
        MenuItem menuItem = getNavigationToolbar().getMenu().findItem(R.id.menu_shopping_cart);
        if (menuItem == null) {
            return;
        }
        menuItem.setVisible(visibility);
    }

    protected void showToolbarLogo(boolean visibility) {
        // Null check lets layouts without a logo view use this method safely.
        if (mTitleLogo != null) {
            ViewCollections.set(mTitleLogo, ViewUtils.VISIBLE, visibility);
        }
    }

    //region PushMvpView

    @Override
    public void onPush(PushModel pushNotification) {

    }
    //endregion

    //region LocationMvpView

    @Override
    public void onUserLocation(Location location) {

    }

    @Override
    public void onLocationPermissionChanged(boolean permission) {

    }

    public void setCurrentCity(String city) {
        if (mTitleCity != null) {
            // The city label becomes visible only once a city is set; tapping it opens
            // ChangeLocationActivity with the value 2.
            ViewCollections.set(mTitleCity, ViewUtils.VISIBLE, true);
            mTitleCity.setText(city);
            mTitleCity.setOnClickListener(v -> ChangeLocationActivity.start(this, 2));
        }
    }
    //endregion

    //region LoyaltyMvpView

    @Override
    public void onTokenChange(String token, BigDecimal balance) {

    }

    @Override
    public void onChangeLoyaltyBalance(BigDecimal balance) {

    }

    //endregion
}
