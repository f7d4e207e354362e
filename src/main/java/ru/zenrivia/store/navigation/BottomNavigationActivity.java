/*
 * Abstract activity that adds a bottom tab bar to store screens and switches sections when a tab
 * is tapped. Each subclass names its section, and that section sets the title and the highlighted
 * tab. A tab's position is its section's index in ScreenSection.SORTING_SECTIONS. Tapping a
 * different tab starts the activity for that section. The profile tab sends the user to phone
 * sign-in instead when no successful authentication has been reported. The authentication
 * callbacks keep the login flag current, and the cart badge follows the product count.
 */
package ru.zenrivia.store.navigation;

import android.os.Bundle;

import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationAdapter;

import ru.zenrivia.store.R;
import ru.zenrivia.store.auth.phone.AuthPhoneActivity;
import ru.zenrivia.store.cart.ShoppingCartActivity;
import ru.zenrivia.store.catalog.CatalogActivity;
import ru.zenrivia.store.main.MainActivity;
import ru.zenrivia.store.profile.ProfileActivity;

import timber.log.Timber;

public abstract class BottomNavigationActivity extends BaseStoreActivity {

    @BindColor(R.color.bottom_navigation_active)
    int mBottomActiveColor;
    @BindColor(R.color.bottom_navigation_inactive)
    int mBottomInactiveColor;
    @BindView(R.id.bottom_navigation)
    AHBottomNavigation mBottomNavigation;
    /**
     * mUserLogged starts false, so a profile tap leads to sign-in until onAuthenticationSuccess is
     * called.
     */
    private boolean mUserLogged, mIsCategory = false;

    protected abstract @ScreenSection
    int getScreenSection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section value is a string resource id, so it also serves as the screen title.
        setTitle(getScreenSection());
        // This needs mBottomNavigation and the colors to be bound already, which is why it runs
        // after super.onCreate.
        initBottomNavigation();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_bottom_navigation;
    }

    @Override
    protected void setProductsCount(int count) {
        super.setProductsCount(count);
        // Shopping cart is at index 3 of SORTING_SECTIONS, so the count is shown as a badge on the
        // fourth tab.
        int index = ScreenSection.SORTING_SECTIONS.indexOf(R.string.navigation_shopping_cart);
        if (index <= mBottomNavigation.getItemsCount()) {
            mBottomNavigation.setNotification(count, index);
        }
    }

    private void initBottomNavigation() {
        // Tabs are created from the menu resource in its own order. The listener reads positions
        // through SORTING_SECTIONS, so the menu order and the list order have to match.
        AHBottomNavigationAdapter bottomNavigationAdapter = new AHBottomNavigationAdapter(this, R.menu.section_bottom_menu);
        bottomNavigationAdapter.setupWithBottomNavigation(mBottomNavigation);
        mBottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        mBottomNavigation.setNotificationBackgroundColor(ContextCompat.getColor(this, R.color.color_badge));
        mBottomNavigation.setAccentColor(mBottomActiveColor);
        mBottomNavigation.setInactiveColor(mBottomInactiveColor);
        // Passing false selects the tab without firing the listener, so no activity is started
        // during setup.
        mBottomNavigation.setCurrentItem(ScreenSection.SORTING_SECTIONS.indexOf(getScreenSection()), false);
        mBottomNavigation.setBehaviorTranslationEnabled(false);
        mBottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            // The tapped position is turned back into a section id, for example position 1 gives
            // CATALOG.
            int nextSection = ScreenSection.SORTING_SECTIONS.get(position);
            // Example: on the main screen (index 0), a tap at position 2 gives PROFILE. That opens
            // the profile screen when mUserLogged is true and phone sign-in otherwise.
            if (position != ScreenSection.SORTING_SECTIONS.indexOf(getScreenSection())) {
                switch (nextSection) {
                    case R.string.navigation_catalog:
                        Timber.tag("sys_section").d("id: catalog");
                        CatalogActivity.start(this);
                        break;
                    case R.string.navigation_profile:
                        Timber.tag("sys_section").d("id: profile");
                        if (mUserLogged) {
                            ProfileActivity.start(this);
                        } else {
                            // Arguments are passed to sign-in as they stand; their meaning lies
                            // with AuthPhoneActivity.
                            AuthPhoneActivity.start(this, null, true);
                        }
                        break;
                    case R.string.navigation_shopping_cart:
                        Timber.tag("sys_section").d("id: cart");
                        ShoppingCartActivity.start(this);
                        break;

                    // MAIN, and any id not matched above, starts MainActivity.
                    default:
                        Timber.tag("sys_section").d("id: default or main");
                        MainActivity.start(this);
                        break;
                }
            } else if (nextSection == R.string.navigation_catalog) {
                // reselecting the catalog tab reopens the catalog
                CatalogActivity.start(this);
            }
            // Returning true tells the bar to accept the tapped tab as selected.
            return true;
        });
    }

    protected AHBottomNavigation getBottomNavigation() {
        return mBottomNavigation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a tap on another tab has moved the highlight, this puts it back on this screen's
        // tab without firing the listener.
        int id = ScreenSection.SORTING_SECTIONS.indexOf(getScreenSection());
        mBottomNavigation.setCurrentItem(id, false);
    }

    @Override
    public void onAuthenticationSuccess() {
        super.onAuthenticationSuccess();
        mUserLogged = true;
    }

    @Override
    public void onAuthenticationFail() {
        super.onAuthenticationFail();
        mUserLogged = false;
    }
}
