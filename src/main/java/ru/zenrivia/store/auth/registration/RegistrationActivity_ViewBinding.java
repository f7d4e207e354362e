/*
 * Wires the registration layout to RegistrationActivity: each view is looked up by id into its
 * field, and the birthday field, the save button and the photo button get debounced click
 * listeners that call the matching activity methods. The three clickable views are also kept here
 * so that unbind can detach their listeners. unbind nulls every field and works only once.
 */
package ru.zenrivia.store.auth.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import ru.zenrivia.store.R;
import ru.zenrivia.store.navigation.BaseStoreActivity_ViewBinding;

/**
 * Binds the registration form's views and click handlers. The base class binding is handled
 * through super.
 */
public class RegistrationActivity_ViewBinding extends BaseStoreActivity_ViewBinding {
  private RegistrationActivity target;

  /**
   * Each of these three references exists only so unbind can remove the listener set on that view.
   */
  private View birthdayView;

  private View saveView;

  /**
   * The photo button has no field on the activity, so this is the only reference the binding keeps
   * to it.
   */
  private View takePhotoView;

  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegistrationActivity_ViewBinding(final RegistrationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message, so the layout and the fields must stay in step.
    target.mPhoto = Utils.findRequiredViewAsType(source, R.id.registration_photo, "field 'mPhoto'", ImageView.class);
    target.mLastName = Utils.findRequiredViewAsType(source, R.id.registration_lastname, "field 'mLastName'", EditText.class);
    target.mFirstName = Utils.findRequiredViewAsType(source, R.id.registration_firstname, "field 'mFirstName'", EditText.class);
    target.mSecondName = Utils.findRequiredViewAsType(source, R.id.registration_secondname, "field 'mSecondName'", EditText.class);
    // The birthday view is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.registration_birthday, "field 'mBirthday' and method 'onClickBirthday'");
    target.mBirthday = Utils.castView(view, R.id.registration_birthday, "field 'mBirthday'", EditText.class);
    birthdayView = view;
    // The debouncing listener ignores a quick second tap, so the date picker opens once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBirthday();
      }
    });
    target.mGender = Utils.findRequiredViewAsType(source, R.id.registration_gender, "field 'mGender'", RadioGroup.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.registration_email, "field 'mEmail'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.registration_password, "field 'mPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.registration_save, "field 'mButtonSave' and method 'onClickRegistration'");
    target.mButtonSave = Utils.castView(view, R.id.registration_save, "field 'mButtonSave'", Button.class);
    saveView = view;
    // Debouncing here also means a double tap on save reaches onClickRegistration once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegistration();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.registration_progress, "field 'mProgressBar'", ProgressBar.class);
    // Only a method is bound to this view, so it is neither cast nor assigned to the activity.
    view = Utils.findRequiredView(source, R.id.registration_create_photo, "method 'onClickTakePhoto'");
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
    RegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target right after the check makes a second unbind throw there.
    this.target = null;

    target.mPhoto = null;
    target.mLastName = null;
    target.mFirstName = null;
    target.mSecondName = null;
    target.mBirthday = null;
    target.mGender = null;
    target.mEmail = null;
    target.mPassword = null;
    target.mButtonSave = null;
    target.mProgressBar = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold a reference to it.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;

    // The base binding is cleared last, after this class's fields and listeners.
    super.unbind();
  }
}
