/*
 * Launches a bottom-navigation screen whose section value travels as an Intent extra, and hands
 * that value to a bound title view.
 */
package ru.zenrivia.store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BottomNavigationActivity;

/**
 * Implementation of a {@link BottomNavigationActivity}.
 */
public class NavigationImplActivity extends BottomNavigationActivity {

    private static final String EXTRA_SECTION = "EXTRA_SECTION";
    /**
     * Assigned by NavigationImplActivity_ViewBinding. onCreate reads it after super.onCreate, so
     * the binding has to exist by then.
     */
    @BindView(R.id.impl_navigation_title)
    TextView mImplNavigationTitle;

    /**
     * The EXTRA_SECTION key written here is the one getScreenSection reads back.
     */
    public static void start(Context context, int section) {
        Intent intent = new Intent(context, NavigationImplActivity.class);
        intent.putExtra(EXTRA_SECTION, section);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The int overload of setText looks the value up as a string resource id, so section
        // values are used as resource ids here.
        mImplNavigationTitle.setText(getScreenSection());
    }

    @Override
    protected int getScreenSection() {
        // Falls back to 0 when the activity was started without the extra.
        return getIntent().getIntExtra(EXTRA_SECTION, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_navigation_impl;
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }
}
