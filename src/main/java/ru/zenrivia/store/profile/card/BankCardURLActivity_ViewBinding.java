/*
 * Connects BankCardURLActivity to its layout by looking up the web view and progress bar by id and
 * clearing both on unbind, after the base binding has run for the same target and root.
 */
package ru.zenrivia.store.profile.card;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class BankCardURLActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private BankCardURLActivity target;

  public BankCardURLActivity_ViewBinding(BankCardURLActivity target) {
    // Without an explicit root, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BankCardURLActivity_ViewBinding(BankCardURLActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mBankCardWebView = Utils.findRequiredViewAsType(source, R.id.bank_card_web_view, "field 'mBankCardWebView'", WebView.class);
    target.mBankCardUrlProgress = Utils.findRequiredViewAsType(source, R.id.bank_card_url_progress, "field 'mBankCardUrlProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BankCardURLActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBankCardWebView = null;
    target.mBankCardUrlProgress = null;

    super.unbind();
  }
}
