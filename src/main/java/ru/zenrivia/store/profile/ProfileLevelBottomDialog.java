/*
 * Bottom sheet that describes a profile loyalty level. The caller creates it and passes a
 * ProfileLevel through setProfileLevel. On each resume the sheet fills its message, level logo and
 * title from that level, or dismisses itself if no level was set. Its FAQ button closes the sheet
 * and opens the FAQ screen.
 */
package ru.zenrivia.store.profile;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.ViewCollections;

import ru.zenrivia.base.utils.Utils;
import ru.zenrivia.base.utils.ViewUtils;
import ru.zenrivia.store.R;
import ru.zenrivia.store.api.entities.pojo.profile.ProfileLevel;
import ru.zenrivia.store.main.faq.FaqActivity;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog;

public class ProfileLevelBottomDialog extends BaseStoreBottomSheetDialog {

  /**
   * Returns an empty dialog; setProfileLevel must be called before it resumes, or it closes
   * straight away.
   */
  public static ProfileLevelBottomDialog createDialog(Activity context) {
    return new ProfileLevelBottomDialog();
  }

  /**
   * Both views are bound optionally and may be null, so setupViews checks them first.
   */
  @BindView(R.id.level_description_logo)
  ImageView mLevelDescriptionLogo;
  @BindView(R.id.level_description_message)
  TextView mLevelDescriptionMessage;

  private ProfileLevel mProfileLevel;

  @Override
  protected int getContentView() {
    return R.layout.level_description_bottom_dialog;
  }

  @Override
  public void onAuthenticationFail() {

  }

  @Override
  public void onAuthenticationSuccess() {

  }

  /**
   * Read only in onResume, so it must be set before the sheet is shown.
   */
  public void setProfileLevel(ProfileLevel profileLevel) {
    mProfileLevel = profileLevel;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Without a level nothing can be shown, so the sheet closes instead of failing in setupViews.
    if (mProfileLevel == null) {
      dismiss();
      return;
    }
    setupViews();
  }

  private void setupViews() {
    if (mLevelDescriptionMessage != null) {
      mLevelDescriptionMessage.setText(mProfileLevel.getDescription());
    }
    Context context = getContext();
    // Builds a drawable name from the keycode in lower case, for example keycode "Gold" gives
    // "vector_level_gold"; only a positive id is treated as a found drawable.
    int resourceId = Utils.getResourceId(context, String.format("vector_level_%s", mProfileLevel.getKeycode().toLowerCase()), "drawable");
    if (mLevelDescriptionLogo != null) {
      // Shows the logo only when a drawable id was found, and hides it otherwise.
      ViewCollections.set(mLevelDescriptionLogo, ViewUtils.VISIBLE, resourceId > 0);
      if (resourceId > 0) {
        mLevelDescriptionLogo.setImageDrawable(ContextCompat.getDrawable(getContext(), resourceId));
      }
    }
    setTitle(mProfileLevel.getName());
  }

  /**
   * Optional means a layout without the FAQ button binds without error.
   */
  @Optional
  @OnClick({R.id.level_description_faq})
  public void onViewClicked(View view) {
    dismiss();
    switch (view.getId()) {
      case R.id.level_description_faq:
        FaqActivity.start(getContext(), "72");
        break;
    }
  }
}
