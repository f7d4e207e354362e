/*
 * Binds StoriesRendererHolder's image field to the stories image view, and the lookup throws with
 * the field name if that view is missing or not an ImageView. unbind clears the field once, and a
 * second unbind throws IllegalStateException.
 */
package ru.zenrivia.store.main.renderer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class StoriesRendererView$StoriesRendererHolder_ViewBinding implements Unbinder {
  private StoriesRendererView.StoriesRendererHolder target;

  public StoriesRendererView$StoriesRendererHolder_ViewBinding(
      StoriesRendererView.StoriesRendererHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.stories_image, "field 'mImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoriesRendererView.StoriesRendererHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
  }
}
