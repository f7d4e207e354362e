/*
 * Binds the level row holder's eight view fields and its click-view list from the inflated row.
 * unbind clears all nine and may run only once.
 */
package ru.zenrivia.store.profile.renderer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;

public class ProfileLevelRendererView$ProfileLevelRendererHolder_ViewBinding implements Unbinder {
  private ProfileLevelRendererView.ProfileLevelRendererHolder target;

  public ProfileLevelRendererView$ProfileLevelRendererHolder_ViewBinding(
      ProfileLevelRendererView.ProfileLevelRendererHolder target, View source) {
    this.target = target;

    target.mLevelLogo = Utils.findRequiredViewAsType(source, R.id.level_logo, "field 'mLevelLogo'", ImageView.class);
    target.mLevelTitle = Utils.findRequiredViewAsType(source, R.id.level_title, "field 'mLevelTitle'", TextView.class);
    target.mLevelSubtitle = Utils.findRequiredViewAsType(source, R.id.level_subtitle, "field 'mLevelSubtitle'", TextView.class);
    target.mLevelRange = Utils.findRequiredViewAsType(source, R.id.level_range, "field 'mLevelRange'", TextView.class);
    target.mCurrentLevel = Utils.findRequiredViewAsType(source, R.id.level_current, "field 'mCurrentLevel'", TextView.class);
    // The call area is looked up again below, so the same view is both mCallRoot and the first
    // entry of mClickViews.
    target.mCallRoot = Utils.findRequiredViewAsType(source, R.id.level_call_root, "field 'mCallRoot'", ViewGroup.class);
    target.mCallImage = Utils.findRequiredViewAsType(source, R.id.level_call_image, "field 'mCallImage'", ImageView.class);
    target.mCallLabel = Utils.findRequiredViewAsType(source, R.id.level_call_label, "field 'mCallLabel'", TextView.class);
    // Both views are required, so the null filter never drops one. The list always holds two
    // views: the call area first, then the whole row.
    target.mClickViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.level_call_root, "field 'mClickViews'"), 
        Utils.findRequiredView(source, R.id.level_root, "field 'mClickViews'"));
  }

  @Override
  public void unbind() {
    ProfileLevelRendererView.ProfileLevelRendererHolder target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelLogo = null;
    target.mLevelTitle = null;
    target.mLevelSubtitle = null;
    target.mLevelRange = null;
    target.mCurrentLevel = null;
    target.mCallRoot = null;
    target.mCallImage = null;
    target.mCallLabel = null;
    target.mClickViews = null;
  }
}
