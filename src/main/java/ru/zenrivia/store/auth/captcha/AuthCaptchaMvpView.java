/*
 * Callbacks the captcha presenter uses to return the code and show images.
 */
package ru.zenrivia.store.auth.captcha;

import ru.zenrivia.base.ui.BaseView;

public interface AuthCaptchaMvpView extends BaseView {

    void onCode(String cid, String code);
    void onChangeImage(byte[] image);

}
