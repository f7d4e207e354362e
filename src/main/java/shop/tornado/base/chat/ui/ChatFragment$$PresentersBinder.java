/*
 * Tells the Moxy framework about the fragment's single presenter field. getPresenterFields returns
 * one PresenterField whose providePresenter asks the fragment to build a ChatPresenter, and whose
 * bind writes that presenter into mChatPresenter.
 */
package shop.tornado.base.chat.ui;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class ChatFragment$$PresentersBinder extends PresenterBinder<ChatFragment> {

  public class mChatPresenterBinder extends PresenterField<ChatFragment> {
    public mChatPresenterBinder() {
      // Registers the field by its name as a local presenter with no tag.
      super("mChatPresenter", PresenterType.LOCAL, null, ChatPresenter.class);
    }

    @Override
    public void bind(ChatFragment target, MvpPresenter presenter) {
      target.mChatPresenter = (ChatPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(ChatFragment target) {
      // Creation is left to the fragment, so the presenter is built from the token, order id and
      // flags the fragment holds at that moment.
      return target.providePresenter();
    }
  }

  @Override
  public List<PresenterField<ChatFragment>> getPresenterFields() {
    List<PresenterField<ChatFragment>> presenters = new ArrayList<>();
    presenters.add(new mChatPresenterBinder());
    return presenters;
  }

}
