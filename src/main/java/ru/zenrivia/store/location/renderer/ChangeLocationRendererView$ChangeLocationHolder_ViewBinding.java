/*
 * Binds and releases the city TextView of a ChangeLocationHolder: the constructor finds
 * change_location_city in the row view and assigns it, failing if the view is missing or not a
 * TextView.
 */
package ru.zenrivia.store.location.renderer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ChangeLocationRendererView$ChangeLocationHolder_ViewBinding implements Unbinder {
  private ChangeLocationRendererView.ChangeLocationHolder target;

  public ChangeLocationRendererView$ChangeLocationHolder_ViewBinding(ChangeLocationRendererView.ChangeLocationHolder target,
      View source) {
    this.target = target;

    target.mCity = Utils.findRequiredViewAsType(source, R.id.change_location_city, "field 'mCity'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeLocationRendererView.ChangeLocationHolder target = this.target;
    // Unbinding works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCity = null;
  }
}
