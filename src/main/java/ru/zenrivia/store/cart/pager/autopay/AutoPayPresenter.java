/*
 * Loads the user's bank cards together with the order being paid and turns the cards into list
 * models for the auto-pay view. obtainBankCard starts the request. makeModels builds the list and
 * compares it with the previous one to detect a newly added card. onDestroy cancels any work still
 * in flight.
 */
package ru.zenrivia.store.cart.pager.autopay;

import android.util.Pair;

import com.arellomobile.mvp.MvpPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.ui.renderer.RendererModel;
import ru.zenrivia.store.api.RepositoriesFacade;
import ru.zenrivia.store.api.repository.BankCardRepository;
import ru.zenrivia.store.api.repository.OrderRepository;
import ru.zenrivia.store.profile.card.renderer.AddBankCardRenderView;
import ru.zenrivia.store.profile.card.renderer.BankCardPickupRendererModel;

import shop.tornado.base.api.entities.pojo.card.BankCard;
import shop.tornado.base.api.entities.pojo.order.Order;
import shop.tornado.base.api.exception.RestException;

public class AutoPayPresenter extends MvpPresenter<AutoPayMvpView> {
  /**
   * Holds the running requests so that onDestroy can cancel them.
   */
  private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();


  private final BankCardRepository mBankCardRepository;
  private final OrderRepository mOrderRepository;
  private final String mOrderId;

  /**
   * Card models from the last load, or null until the first load. It also contains the trailing
   * add-card entry, because the same list is extended after it is assigned here.
   */
  private List<RendererModel> mCurrentBankCards;
  private Order mOrder;

  public AutoPayPresenter(RepositoriesFacade repositoriesFacade, String orderId) {
    mBankCardRepository = repositoriesFacade.getBankCardRepository();
    mOrderRepository = repositoriesFacade.getOrderRepository();
    mOrderId = orderId;
  }

  public void obtainBankCard() {
    // Both sources must emit before the pair is delivered. The indicator is shown on subscribe and
    // hidden in doFinally, whether the request succeeds, fails or is disposed. Errors go to
    // RestException.check together with the view state.
    mCompositeDisposable.add(mBankCardRepository.obtainBankCards()
        .zipWith(mOrderRepository.obtainOrder(mOrderId), Pair::create)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(disposable -> getViewState().setLoadingIndicator(true))
        .doFinally(() -> getViewState().setLoadingIndicator(false))
        .subscribe(pair -> {
          mOrder = pair.second;
          // The order is stored first because makeModels passes it on to the view.
          makeModels(pair.first);
        }, e -> RestException.check(e, getViewState())));
  }

  private void makeModels(List<BankCard> bankCards) {
    final List<RendererModel> rendererModels = new ArrayList<>();
    // A second set of models is built so the comparison below can remove entries without touching
    // the list that is shown.
    final List<RendererModel> rendererModelsCheck = new ArrayList<>();

    for (final BankCard card : bankCards) {
      rendererModels.add(new BankCardPickupRendererModel(card));
      rendererModelsCheck.add(new BankCardPickupRendererModel(card));
    }

    BankCard bankCardPick = null;

    // A card missing from the previous list is reported as the newly added one
    if (mCurrentBankCards != null) {
      // removeAll matches models by equals. For example, a previous list of A and B and a new list
      // of A, B and C leaves only C, which is reported. If cards were only removed, nothing is
      // left and null is reported. On the first load no comparison is made.
      rendererModelsCheck.removeAll(mCurrentBankCards);

      if (!rendererModelsCheck.isEmpty())
        bankCardPick = ((BankCardPickupRendererModel)rendererModelsCheck.get(0)).getBankCard();
    }

    mCurrentBankCards = rendererModels;

    // The add-card entry always goes last, after the real cards.
    rendererModels.add(new AddBankCardRenderView.AddBankCardVerticalRendererModel());

    getViewState().onChangeBankCardModels(rendererModels, mOrder, bankCardPick);
  }

  private int getDefaultCard(final List<BankCard> bankCards) {
    // Returns the index of the first card flagged as default, or -1 when no card is.
    for (int i = 0; i < bankCards.size(); i++) {
      final BankCard card = bankCards.get(i);
      if (card.isDefault()) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clearing disposes the pending request, so its result no longer reaches the view state after
    // destruction.
    mCompositeDisposable.clear();
  }
}
