/*
 * Hosts a ChatFragment for either an order conversation or a support conversation, chosen by which
 * start overload launched it. initData reads the title, the order id and the support flag from the
 * intent, and the auth token from preferences, before the fragment is created from them. On
 * recreation the fragment is looked up by tag instead of being rebuilt. Later lifecycle,
 * activity-result and network callbacks are forwarded to that fragment.
 */
package ru.zenrivia.store.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;

import shop.tornado.base.chat.ui.ChatFragment;

public class ChatActivity extends BaseStoreActivity {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private static final String EXTRA_SUPPORT = "EXTRA_SUPPORT";

    private static final String CHAT_FRAGMENT_TAG = "CHAT_FRAGMENT_TAG";

    private String mAuthToken;

    private long mOrderId;

    private boolean mSupport;

    private ChatFragment chatFragment;

    /**
     * Puts only the order id, so the support flag later reads its default of false.
     */
    public static void start(Context context, CharSequence title, Long orderId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_TITLE, title);
        intent.putExtra(ChatActivity.EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    /**
     * Puts only the support flag, so the order id later reads its default of -1.
     */
    public static void start(Context context, CharSequence title, boolean support) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_TITLE, title);
        intent.putExtra(ChatActivity.EXTRA_SUPPORT, support);
        context.startActivity(intent);
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the fragment is built, because setData consumes the values it fills in.
        initData();

        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment under this
            // tag, so it is reused rather than created with fresh data.
            chatFragment = (ChatFragment)
                    getSupportFragmentManager().findFragmentByTag(CHAT_FRAGMENT_TAG);
        } else if (chatFragment == null) {
            chatFragment = new ChatFragment();
            chatFragment.setData(mAuthToken, mOrderId, mSupport, false);
        }

        // Replacing into chat_frame under the tag is what lets the lookup above find the fragment
        // after recreation.
        if (chatFragment != null && !chatFragment.isInLayout()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chat_frame, chatFragment, CHAT_FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relies on onCreate having assigned chatFragment, as do the forwarding callbacks below.
        chatFragment.setUserVisibleHint(true);
    }

    private void initData() {
        // Get params
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mAuthToken = getRepositoriesFacade().getPreferencesRepository().getPreferencesEntity().getAuthToken();
        // Defaults to -1 when the support variant started the activity.
        mOrderId = getIntent().getLongExtra(EXTRA_ORDER_ID, -1L);
        mSupport = getIntent().getBooleanExtra(EXTRA_SUPPORT, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment after the base activity has handled them.
        chatFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNetworkStatusChanged(boolean isOnline) {
        super.onNetworkStatusChanged(isOnline);
        chatFragment.onNetworkChange(isOnline);
    }
}
