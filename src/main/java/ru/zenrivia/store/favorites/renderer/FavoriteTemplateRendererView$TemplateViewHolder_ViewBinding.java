/*
 * Looks up the three views of a template list row inside the row's view, stores them in the
 * holder's fields, and nulls those fields again in unbind. The constructor must run before the
 * holder's bindData uses the text views. unbind may run only once.
 */
package ru.zenrivia.store.favorites.renderer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class FavoriteTemplateRendererView$TemplateViewHolder_ViewBinding implements Unbinder {
  private FavoriteTemplateRendererView.TemplateViewHolder target;

  public FavoriteTemplateRendererView$TemplateViewHolder_ViewBinding(FavoriteTemplateRendererView.TemplateViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // class, so a wrong row layout fails here rather than later in bindData.
    target.mFavTemplateImage = Utils.findRequiredViewAsType(source, R.id.fav_template_image, "field 'mFavTemplateImage'", ImageView.class);
    target.mFavTemplateText = Utils.findRequiredViewAsType(source, R.id.fav_template_text, "field 'mFavTemplateText'", TextView.class);
    target.mBadgeText = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadgeText'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteTemplateRendererView.TemplateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind call reaches the null check
    // and throws.
    this.target = null;

    target.mFavTemplateImage = null;
    target.mFavTemplateText = null;
    target.mBadgeText = null;
  }
}
