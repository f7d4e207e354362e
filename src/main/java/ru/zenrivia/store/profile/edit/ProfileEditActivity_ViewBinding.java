/*
 * Wires ProfileEditActivity's view fields and click handlers to its layout. The one-argument
 * constructor searches the window's decor view. The two-argument constructor looks up every bound
 * id under source, casts each view to its field type, and attaches click listeners that call
 * onClickBirthday, onClickSave and onClickTakePhoto. unbind clears the fields, detaches those
 * three listeners and then hands over to the base binding.
 */
package ru.zenrivia.store.profile.edit;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

public class ProfileEditActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private ProfileEditActivity target;

  private View birthdayView;

  private View saveView;

  private View takePhotoView;

  public ProfileEditActivity_ViewBinding(ProfileEditActivity target) {
    // Searches the whole window, so views anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    // The base binding runs first, so its fields are set before this screen's own lookups.
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an error that includes the description string if the id is
    // absent or the view has another type.
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.profile_edit_container, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.profile_edit_lastname, "field 'mLastName'", EditText.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.profile_edit_firstname, "field 'mFirstName'", EditText.class);
    target.mSecondName = Utils.findRequiredViewAsType(source, R.id.profile_edit_secondname, "field 'mSecondName'", EditText.class);
    // Birthday is both a field and a click target. The view is found once, cast separately, and
    // kept in birthdayView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.profile_edit_birthday, "field 'mBirthday' and method 'onClickBirthday'");
    target.mBirthday = Utils.castView(view, R.id.profile_edit_birthday, "field 'mBirthday'", EditText.class);
    birthdayView = view;
    // The debouncing listener drops a tap that arrives before the previous tap's posted reset has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthday(p0);
      }
    });
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.profile_edit_phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.profile_edit_email, "field 'mEmail'", EditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.profile_edit_gender, "field 'mGender'", RadioGroup.class);
    target.mMan = Utils.findRequiredViewAsType(source, R.id.profile_edit_man, "field 'mMan'", RadioButton.class);
    target.mWoman = Utils.findRequiredViewAsType(source, R.id.profile_edit_woman, "field 'mWoman'", RadioButton.class);
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.profile_edit_photo, "field 'mPhoto'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_edit_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.profile_edit_password, "field 'mPassword'", TextInputEditText.class);
    // The save button gets the same debounced listener; the view itself is not passed to
    // onClickSave.
    view = Utils.findRequiredView(source, R.id.profile_edit_save, "field 'mButtonSave' and method 'onClickSave'");
    target.mButtonSave = Utils.castView(view, R.id.profile_edit_save, "field 'mButtonSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    target.mPasswordRepeat = Utils.findRequiredViewAsType(source, R.id.profile_edit_password_repeat, "field 'mPasswordRepeat'", TextInputEditText.class);
    // The photo button has no field and is kept only in takePhotoView, so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.profile_edit_create_photo, "method 'onClickTakePhoto'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileEditActivity target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConstraintLayout = null;
    target.mLastName = null;
    target.mFirstName = null;
    target.mSecondName = null;
    target.mBirthday = null;
    target.mPhoneNumber = null;
    target.mEmail = null;
    target.mGender = null;
    target.mMan = null;
    target.mWoman = null;
    target.mPhoto = null;
    target.mProgressBar = null;
    target.mPassword = null;
    target.mButtonSave = null;
    target.mPasswordRepeat = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes, which capture target.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;

    // Base cleanup runs last, after this screen's own fields and listeners are cleared.
    super.unbind();
  }
}
