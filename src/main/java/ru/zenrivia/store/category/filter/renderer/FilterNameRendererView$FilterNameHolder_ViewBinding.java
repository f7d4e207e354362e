/*
 * Connects a FilterNameHolder to its layout for ButterKnife. The constructor finds the filter_name
 * TextView in the inflated row and stores it in the holder's field. unbind nulls that field, and a
 * second call throws because the target is already cleared.
 */
package ru.zenrivia.store.category.filter.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class FilterNameRendererView$FilterNameHolder_ViewBinding implements Unbinder {
  private FilterNameRendererView.FilterNameHolder target;

  public FilterNameRendererView$FilterNameHolder_ViewBinding(FilterNameRendererView.FilterNameHolder target, View source) {
    this.target = target;

    target.mFilterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field \'mFilterName\'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterNameRendererView.FilterNameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFilterName = null;
  }
}
