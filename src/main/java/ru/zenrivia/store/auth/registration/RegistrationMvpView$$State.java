/*
 * Moxy view state for the registration screen. Each view call is wrapped in a command, which the
 * command queue records according to its strategy and then forwards to every attached view.
 * Recorded commands are replayed to views that attach later, so a view recreated while a request
 * is running still learns the result. The success callbacks use AddToEndStrategy, the loading flag
 * uses AddToEndSingleStrategy, and errors use SkipStrategy, which records nothing.
 */
package ru.zenrivia.store.auth.registration;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.Iterator;

import shop.tornado.base.api.exception.RestException;

public class RegistrationMvpView$$State extends MvpViewState<RegistrationMvpView> implements RegistrationMvpView
{
  public void onRegistrationSuccess()
  {
    OnRegistrationSuccessCommand command = new OnRegistrationSuccessCommand();
    // beforeApply records the command before the check for views, so a command is still kept for
    // replay when no view is attached, unless its strategy skips it.
    this.mViewCommands.beforeApply(command);
    if ((this.mViews == null) || (this.mViews.isEmpty())) {
      return;
    }
    Iterator iterator = this.mViews.iterator();
    while (iterator.hasNext())
    {
      RegistrationMvpView view = (RegistrationMvpView)iterator.next();
      view.onRegistrationSuccess();
    }
    // afterApply runs only when at least one view received the call.
    this.mViewCommands.afterApply(command);
  }
  
  public void onUploadPhotoSuccess()
  {
    OnUploadPhotoSuccessCommand command = new OnUploadPhotoSuccessCommand();
    this.mViewCommands.beforeApply(command);
    if ((this.mViews == null) || (this.mViews.isEmpty())) {
      return;
    }
    Iterator iterator = this.mViews.iterator();
    while (iterator.hasNext())
    {
      RegistrationMvpView view = (RegistrationMvpView)iterator.next();
      view.onUploadPhotoSuccess();
    }
    this.mViewCommands.afterApply(command);
  }
  
  public void setLoadingIndicator(boolean active)
  {
    SetLoadingIndicatorCommand command = new SetLoadingIndicatorCommand(active);
    this.mViewCommands.beforeApply(command);
    if ((this.mViews == null) || (this.mViews.isEmpty())) {
      return;
    }
    Iterator iterator = this.mViews.iterator();
    while (iterator.hasNext())
    {
      RegistrationMvpView view = (RegistrationMvpView)iterator.next();
      view.setLoadingIndicator(active);
    }
    this.mViewCommands.afterApply(command);
  }
  
  public void showError(RestException restException)
  {
    ShowErrorCommand command = new ShowErrorCommand(restException);
    this.mViewCommands.beforeApply(command);
    if ((this.mViews == null) || (this.mViews.isEmpty())) {
      return;
    }
    Iterator iterator = this.mViews.iterator();
    while (iterator.hasNext())
    {
      RegistrationMvpView view = (RegistrationMvpView)iterator.next();
      view.showError(restException);
    }
    this.mViewCommands.afterApply(command);
  }
  
  /**
   * AddToEndStrategy queues every call, so two successes are replayed as two.
   */
  public class OnRegistrationSuccessCommand
    extends ViewCommand<RegistrationMvpView>
  {
    OnRegistrationSuccessCommand()
    {
      super("onRegistrationSuccess", AddToEndStrategy.class);
    }
    
    public void apply(RegistrationMvpView mvpView)
    {
      mvpView.onRegistrationSuccess();
    }
  }
  
  public class OnUploadPhotoSuccessCommand
    extends ViewCommand<RegistrationMvpView>
  {
    OnUploadPhotoSuccessCommand()
    {
      super("onUploadPhotoSuccess", AddToEndStrategy.class);
    }
    
    public void apply(RegistrationMvpView mvpView)
    {
      mvpView.onUploadPhotoSuccess();
    }
  }
  
  public class SetLoadingIndicatorCommand
    extends ViewCommand<RegistrationMvpView>
  {
    public final boolean active;
    
    SetLoadingIndicatorCommand(boolean active)
    {
      // AddToEndSingleStrategy keeps only the latest command with this tag. A view that attaches
      // later gets just the final state: true followed by false is replayed as false only.
      super("setLoadingIndicator", AddToEndSingleStrategy.class);
      this.active = active;
    }
    
    public void apply(RegistrationMvpView mvpView)
    {
      mvpView.setLoadingIndicator(this.active);
    }
  }
  
  public class ShowErrorCommand
    extends ViewCommand<RegistrationMvpView>
  {
    public final RestException restException;
    
    ShowErrorCommand(RestException restException)
    {
      // SkipStrategy keeps no record, so an error reaches only the views attached at that moment.
      super("showError", SkipStrategy.class);
      this.restException = restException;
    }
    
    public void apply(RegistrationMvpView mvpView)
    {
      mvpView.showError(this.restException);
    }
  }
}
