/*
 * Tells Moxy how to create and inject AuthSmsActivity's single presenter. The field
 * mAuthSmsPresenter is marked LOCAL with no tag, and its instance comes from the activity's
 * provideAuthSmsPresenter.
 */
package ru.zenrivia.store.auth.sms;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

public class AuthSmsActivity$$PresentersBinder
  extends PresenterBinder<AuthSmsActivity>
{
  public List<PresenterField<AuthSmsActivity>> getPresenterFields()
  {
    ArrayList list = new ArrayList(1);
    list.add(new mAuthSmsPresenterBinder());
    return list;
  }
  
  public class mAuthSmsPresenterBinder
    extends PresenterField<AuthSmsActivity>
  {
    public mAuthSmsPresenterBinder()
    {
      super("mAuthSmsPresenter", PresenterType.LOCAL, null, AuthSmsPresenter.class);
    }
    
    public void bind(AuthSmsActivity target, MvpPresenter presenter)
    {
      // Writes directly to the activity's package-private field, so that field cannot be private.
      target.mAuthSmsPresenter = ((AuthSmsPresenter)presenter);
    }
    
    public MvpPresenter<?> providePresenter(AuthSmsActivity delegated)
    {
      return delegated.provideAuthSmsPresenter();
    }
  }
}
