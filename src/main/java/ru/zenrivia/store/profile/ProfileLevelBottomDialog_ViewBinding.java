/*
 * Binds the level description sheet's views without requiring them. A missing logo or message
 * leaves its field null, and a missing FAQ button gets no listener, which is why the dialog
 * null-checks them. unbind clears the fields and the listener once, then runs the base unbind.
 */
package ru.zenrivia.store.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreBottomSheetDialog_ViewBinding;

public class ProfileLevelBottomDialog_ViewBinding extends BaseStoreBottomSheetDialog_ViewBinding {
  private ProfileLevelBottomDialog target;

  private View faqView;

  public ProfileLevelBottomDialog_ViewBinding(final ProfileLevelBottomDialog target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mLevelDescriptionLogo = Utils.findOptionalViewAsType(source, R.id.level_description_logo, "field 'mLevelDescriptionLogo'", ImageView.class);
    target.mLevelDescriptionMessage = Utils.findOptionalViewAsType(source, R.id.level_description_message, "field 'mLevelDescriptionMessage'", TextView.class);
    // Plain findViewById returns null when the id is absent, so a missing button is skipped
    // instead of throwing.
    view = source.findViewById(R.id.level_description_faq);
    if (view != null) {
      faqView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    ProfileLevelBottomDialog target = this.target;
    // A repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLevelDescriptionLogo = null;
    target.mLevelDescriptionMessage = null;

    // faqView stays null when the button was absent, so there is no listener to remove.
    if (faqView != null) {
      faqView.setOnClickListener(null);
      faqView = null;
    }

    super.unbind();
  }
}
