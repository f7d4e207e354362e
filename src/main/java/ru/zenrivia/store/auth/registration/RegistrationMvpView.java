/*
 * Success callbacks for registration and avatar upload, on top of BaseView.
 */
package ru.zenrivia.store.auth.registration;

import ru.zenrivia.base.ui.BaseView;

public interface RegistrationMvpView extends BaseView {

    void onRegistrationSuccess();

    void onUploadPhotoSuccess();

}
