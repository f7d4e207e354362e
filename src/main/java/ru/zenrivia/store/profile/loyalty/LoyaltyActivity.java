/*
 * Shows the loyalty screen: a balance with valid and credited point counts and dates, and a
 * history list. The presenter comes from provideLoyaltyPresenter, built on the activity's
 * repositories facade, and pushes data through onLoadLoyalty and onChangeListHistory. The history
 * list uses a RendererRecyclerAdapter created in onCreate, which must happen before any history
 * arrives, since onChangeListHistory uses the adapter directly.
 */
package ru.zenrivia.store.profile.loyalty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.base.utils.FormatUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity;
import ru.zenrivia.store.profile.loyalty.renderer.LoyaltyRendererView;
import ru.zenrivia.store.utils.Utils;

import shop.tornado.base.api.entities.pojo.profile.Loyalty;

public class LoyaltyActivity extends BaseStoreActivity implements LoyaltyMpvView {

    @InjectPresenter
    LoyaltyPresenter mLoyaltyPresenter;

    @BindView(R.id.loyalty_count)
    TextView mLoyaltyCount;

    @BindView(R.id.loyalty_point_valid_count)
    TextView mLoyaltyPointValidCount;

    @BindView(R.id.loyalty_point_valid_date)
    TextView mLoyaltyPointValidDate;

    @BindView(R.id.loyalty_point_credited_count)
    TextView mLoyaltyPointCreditedCount;

    @BindView(R.id.loyalty_point_credited_date)
    TextView mLoyaltyPointCreditedDate;

    @BindView(R.id.loyalty_history_recycler)
    RecyclerView mLoyaltyHistoryRecycler;


    private RendererRecyclerAdapter mHistoryAdapter;

    /**
     * Starts the screen with an Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LoyaltyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayout() {
        return R.layout.loyalty_activity;
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.loyalty_title);
        // Runs after super.onCreate and needs mLoyaltyHistoryRecycler already bound, or setAdapter
        // is called on null.
        this.setupRecycler();
    }

    @Override
    protected Integer getMenuId() {
        return null;
    }

    @ProvidePresenter
    LoyaltyPresenter provideLoyaltyPresenter() {
        return new LoyaltyPresenter(getRepositoriesFacade());
    }

    @Override
    public void onLoadLoyalty(Loyalty loyalty) {
        // The balance goes through FormatUtils, the two counts are shown as plain numbers, and the
        // dates are inserted into the loyalty_point_credited and loyalty_point_valid string
        // resources.
        mLoyaltyCount.setText(FormatUtils.formatLoyaltyPoints(loyalty.getBalance()));
        mLoyaltyPointCreditedCount.setText(String.valueOf(loyalty.getCreditedCount()));
        mLoyaltyPointCreditedDate.setText(getString(R.string.loyalty_point_credited, loyalty.getCreditedDate()));
        mLoyaltyPointValidCount.setText(String.valueOf(loyalty.getValidCount()));
        mLoyaltyPointValidDate.setText(getString(R.string.loyalty_point_valid, loyalty.getValidDate()));
    }

    @Override
    public void onChangeListHistory(List<RendererModel> models) {
        this.mHistoryAdapter.setItems(models, Utils.diffCallback);
    }

    private void setupRecycler() {
        this.mHistoryAdapter = new RendererRecyclerAdapter();
        // clicks on history items are ignored
        this.mHistoryAdapter.registerRenderer(new LoyaltyRendererView(this, R.layout.loyalty_item_holder, (loyaltyHistory, position) -> {

        }));
        this.mLoyaltyHistoryRecycler.setAdapter(this.mHistoryAdapter);
    }
}
