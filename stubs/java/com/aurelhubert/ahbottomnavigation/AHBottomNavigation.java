/*
 * Stand-in for AHBottomNavigation's AHBottomNavigation (the served 2.2.0 needs the old support
 * library, which can't run beside AndroidX here): a row of tabs, each an icon over a title, with a
 * badge for a notification count. The current tab is drawn in the accent colour, the others in the
 * inactive colour. A tap asks the OnTabSelectedListener and makes the tab current when it returns
 * true. Titles show on every tab with TitleState.ALWAYS_SHOW, otherwise on the current one only.
 * The stand-in does not hide on scroll.
 */
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {
    public enum TitleState {
        ALWAYS_SHOW
    }

    public interface OnTabSelectedListener {
        /**
         * True makes the tab the current one.
         */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private static final int HEIGHT_DP = 56;
    private static final int ICON_SIZE_DP = 24;
    private static final int BADGE_SIZE_DP = 16;
    private static final float TITLE_SIZE_SP = 12f;
    private static final float BADGE_TEXT_SIZE_SP = 10f;

    private final LinearLayout mTabsRow;
    private final List<AHBottomNavigationItem> mItems = new ArrayList<>();
    private final List<Tab> mTabs = new ArrayList<>();
    private final float mDensity;
    private OnTabSelectedListener mOnTabSelectedListener;
    private TitleState mTitleState;
    private int mCurrentItem;
    private int mAccentColor = Color.BLACK;
    private int mInactiveColor = Color.GRAY;
    private int mNotificationBackgroundColor = Color.RED;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTabsRow = new LinearLayout(context);
        mTabsRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(HEIGHT_DP)));
    }

    public int getItemsCount() {
        return mItems.size();
    }

    /**
     * Shows the count on the tab's badge; 0 hides the badge.
     */
    public void setNotification(int count, int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        TextView badge = mTabs.get(index).mBadge;
        badge.setText(count > 0 ? String.valueOf(count) : null);
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void setTitleState(TitleState titleState) {
        mTitleState = titleState;
        refresh();
    }

    public void setNotificationBackgroundColor(int color) {
        mNotificationBackgroundColor = color;
        for (Tab tab : mTabs) {
            tab.mBadge.setBackground(badgeBackground());
        }
    }

    public void setAccentColor(int color) {
        mAccentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        mInactiveColor = color;
        refresh();
    }

    /**
     * Makes the tab current. With useCallback the listener is asked first, as for a tap.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        if (useCallback) {
            selectByUser(position);
        } else {
            mCurrentItem = position;
            refresh();
        }
    }

    /**
     * The stand-in never hides the bar on scroll, so there is nothing to turn on or off.
     */
    public void setBehaviorTranslationEnabled(boolean behaviorTranslationEnabled) {
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mOnTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Replaces the tabs; the first becomes current.
     */
    void setItems(List<AHBottomNavigationItem> items) {
        mItems.clear();
        mItems.addAll(items);
        mCurrentItem = 0;
        mTabsRow.removeAllViews();
        mTabs.clear();
        for (int i = 0; i < items.size(); i++) {
            mTabs.add(createTab(i, items.get(i)));
        }
        refresh();
    }

    private void selectByUser(int position) {
        boolean select = mOnTabSelectedListener == null
                || mOnTabSelectedListener.onTabSelected(position, position == mCurrentItem);
        if (select) {
            mCurrentItem = position;
            refresh();
        }
    }

    private Tab createTab(final int position, AHBottomNavigationItem item) {
        Context context = getContext();
        LinearLayout tabView = new LinearLayout(context);
        tabView.setOrientation(LinearLayout.VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        tabView.setOnClickListener(view -> selectByUser(position));
        mTabsRow.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));

        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        Drawable drawable = item.getDrawable();
        icon.setImageDrawable(drawable != null ? drawable.mutate() : null);
        LayoutParams iconParams = new LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP), Gravity.CENTER);
        iconParams.setMargins(dp(BADGE_SIZE_DP / 2), dp(BADGE_SIZE_DP / 4), dp(BADGE_SIZE_DP / 2), 0);
        iconFrame.addView(icon, iconParams);

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, BADGE_TEXT_SIZE_SP);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(BADGE_SIZE_DP));
        badge.setPadding(dp(3), 0, dp(3), 0);
        badge.setBackground(badgeBackground());
        badge.setVisibility(GONE);
        iconFrame.addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(BADGE_SIZE_DP), Gravity.TOP | Gravity.END));
        tabView.addView(iconFrame, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_SIZE_SP);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER);
        tabView.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        return new Tab(tabView, icon, title, badge);
    }

    private Drawable badgeBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(mNotificationBackgroundColor);
        background.setCornerRadius(dp(BADGE_SIZE_DP) / 2f);
        return background;
    }

    /**
     * Shows the current tab in the accent colour and the titles as the title state says.
     */
    private void refresh() {
        for (int i = 0; i < mTabs.size(); i++) {
            Tab tab = mTabs.get(i);
            boolean current = i == mCurrentItem;
            int color = current ? mAccentColor : mInactiveColor;
            tab.mIcon.setImageTintList(ColorStateList.valueOf(color));
            tab.mTitle.setTextColor(color);
            tab.mTitle.setVisibility(mTitleState == TitleState.ALWAYS_SHOW || current ? VISIBLE : GONE);
            tab.mView.setSelected(current);
        }
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    private static final class Tab {
        final View mView;
        final ImageView mIcon;
        final TextView mTitle;
        final TextView mBadge;

        Tab(View view, ImageView icon, TextView title, TextView badge) {
            mView = view;
            mIcon = icon;
            mTitle = title;
            mBadge = badge;
        }
    }
}
