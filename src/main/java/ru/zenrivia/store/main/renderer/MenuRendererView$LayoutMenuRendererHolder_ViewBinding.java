/*
 * Attaches LayoutMenuRendererHolder's name and hint fields to the text views with the matching ids
 * in the item view, and clears both fields on unbind. A second unbind throws
 * IllegalStateException, because target is already null by then.
 */
package ru.zenrivia.store.main.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class MenuRendererView$LayoutMenuRendererHolder_ViewBinding implements Unbinder {
  private MenuRendererView.LayoutMenuRendererHolder target;

  public MenuRendererView$LayoutMenuRendererHolder_ViewBinding(
      MenuRendererView.LayoutMenuRendererHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, makes the lookup throw with the field name
    // in the message.
    target.mMenuName = Utils.findRequiredViewAsType(source, R.id.holder_menu_name, "field 'mMenuName'", TextView.class);
    target.mMenuHint = Utils.findRequiredViewAsType(source, R.id.holder_menu_hint, "field 'mMenuHint'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuRendererView.LayoutMenuRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuName = null;
    target.mMenuHint = null;
  }
}
