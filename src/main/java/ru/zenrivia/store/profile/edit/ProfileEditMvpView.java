/*
 * Profile-edit screen callbacks beyond BaseView: filling the form from a profile and reporting
 * update or avatar-upload success.
 */
package ru.zenrivia.store.profile.edit;

import ru.zenrivia.base.ui.BaseView;

import shop.tornado.base.api.entities.pojo.profile.Profile;

public interface ProfileEditMvpView extends BaseView {
    void setCurrentValues(Profile profile);

    void onUpdateSuccess();

    void onUploadPhotoSuccess();
}
