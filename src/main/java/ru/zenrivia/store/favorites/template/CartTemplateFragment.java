/*
 * Shows one cart template: its title, its products in a list, and buttons that delete the template
 * or add all of it to the cart. The presenter sends product models through onChangeListProduct,
 * which fills the adapter and remembers the template id. The button handler sends that id back to
 * the presenter. After a delete, the fragment asks the favorites presenter to reload templates and
 * leaves the screen. After an add, it asks the shopping cart presenter to reload the cart.
 * setupRecycler must have run before onChangeListProduct, which uses the adapter.
 */
package ru.zenrivia.store.favorites.template;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.arellomobile.mvp.presenter.ProvidePresenter;

import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.base.ui.renderer.RendererRecyclerAdapter;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.favorites.CartTemplate;
import ru.zenrivia.store.navigation.BaseStoreFragment;
import ru.zenrivia.store.product.ProductActivity;
import ru.zenrivia.store.product.renderer.ProductRendererView;
import ru.zenrivia.store.utils.DialogUtils;
import ru.zenrivia.store.utils.Utils;

public class CartTemplateFragment extends BaseStoreFragment implements CartTemplateMvpView {

    @InjectPresenter(type = PresenterType.GLOBAL)
    public CartTemplatePresenter mCartTemplatePresenter;

    @BindView(R.id.template_title)
    TextView mTitleTextView;
    @BindView(R.id.delete_template)
    TextView mDeleteButton;
    @BindView(R.id.template_add_in_cart)
    TextView mAddButton;
    @BindView(R.id.template_cart_products_recycler)
    RecyclerView mCartProductsRecycler;

    /**
     * Stays empty until the first onChangeListProduct. The add action parses it as an integer, so
     * it must hold a numeric id by the time a button is pressed.
     */
    private String mCartTemplateId = "";
    /**
     * Id of the last template whose delete result was handled. onDeleteCartTemplate compares the
     * two so that the same delete result reaching this fragment again, for example when the stored
     * command is replayed on reattach, does not reload and pop the back stack a second time.
     */
    private String mDeletedCartTemplateId = "";
    private RendererRecyclerAdapter mCartTemplateAdapter;

    @Override
    protected int getFragmentLayout() {
        return R.layout.favorites_template_fragment;
    }

    @ProvidePresenter(type = PresenterType.GLOBAL)
    public CartTemplatePresenter provideCartTemplatePresenter() {
        return new CartTemplatePresenter(getRepositoriesFacade());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecycler();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        super.setLoadingIndicator(active);
    }

    @Override
    public void onChangeListProduct(List<RendererModel> models, CartTemplate cartTemplate) {
        // A null list is ignored. When the list is present, cartTemplate must not be null, because
        // its name and id are read.
        if (models != null) {
            mCartTemplateAdapter.setItems(models, Utils.diffCallback);
            mTitleTextView.setText(cartTemplate.getName());
            mCartTemplateId = cartTemplate.getId();
        }
    }

    @OnClick({R.id.delete_template, R.id.template_add_in_cart})
    public void deleteTemplate(Button button) {
        switch (button.getId()) {
            case R.id.delete_template:
                // Deleting waits for the user to confirm. The dialog listener reads
                // mCartTemplateId when it is pressed, not when the dialog is built.
                DialogUtils.showAlertDialog(getContext(), R.string.template_will_deleted,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                mCartTemplatePresenter.deleteCartTemplate(mCartTemplateId);
                            }
                        });
                break;
            case R.id.template_add_in_cart: {
                mCartTemplatePresenter.addCartTemplateToCart(mCartTemplateId);
                break;
            }
        }
    }

    @Override
    public void onAddedCartTemplateToCart() {
        mShoppingCartPresenter.obtainCart();
    }

    @Override
    public void onDeleteCartTemplate() {
        // For example, with both ids "7" after the first delete result, a repeat returns here and
        // nothing else runs.
        if (mCartTemplateId.equals(mDeletedCartTemplateId)) return;
        // The favorites list is reloaded before leaving, so the screen underneath no longer shows
        // the deleted template.
        mFavoritesPresenter.getFavoriteTemplate();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // popBackStack is what removes this screen. It is queued and runs asynchronously, not
        // inside the transaction.
        getFragmentManager().popBackStack();
        transaction.commit();
        // The id is recorded after the pop, so any later delete result for the same template stops
        // at the guard.
        mDeletedCartTemplateId = mCartTemplateId;
    }

    private void setupRecycler() {
        mCartTemplateAdapter = new RendererRecyclerAdapter();
        // Product rows use the small template layout, and tapping one opens that product's screen.
        mCartTemplateAdapter
                .registerRenderer(new ProductRendererView(getContext(),
                        R.layout.product_small_template_holder,
                        (view, product, position) -> ProductActivity.start(getContext(), product)));
        // After the adapter is attached, change animations are turned off so rows refreshed in
        // place by setItems do not cross-fade. The cast assumes the list still uses a
        // SimpleItemAnimator, as the default item animator is.
        mCartProductsRecycler.setAdapter(mCartTemplateAdapter);
        ((SimpleItemAnimator) mCartProductsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
