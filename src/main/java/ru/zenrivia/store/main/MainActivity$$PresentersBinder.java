/*
 * Wires MainActivity's two presenter fields into the MVP library. getPresenterFields returns one
 * PresenterField per field, each giving a tag, a scope type and a presenter class. The library
 * obtains a presenter from providePresenter and passes it to bind, which casts it and stores it in
 * the activity field.
 */
package ru.zenrivia.store.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;

import java.util.ArrayList;
import java.util.List;

import ru.zenrivia.base.update.UpdatePresenter;

// Generated code. Do not modify!
public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {
  @Override
  public List<PresenterField<MainActivity>> getPresenterFields() {
    List<PresenterField<MainActivity>> list = new ArrayList<>();
    list.add(new mPresenterBinder());
    list.add(new mUpdatePresenterBinder());
    return list;
  }

  public class mPresenterBinder extends PresenterField<MainActivity> {
    public mPresenterBinder() {
      // The GLOBAL type with this tag must match the activity's ProvidePresenter annotation, so
      // that provideMainMvpPresenter builds the shared instance.
      super(
        "MainMvpPresenter", PresenterType.GLOBAL, null, MainMvpPresenter.class);
    }

    @Override
    public void bind(MainActivity target, MvpPresenter presenter) {
      target.mPresenter = (MainMvpPresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(MainActivity delegated) {
      return delegated.provideMainMvpPresenter();
    }
  }

  public class mUpdatePresenterBinder extends PresenterField<MainActivity> {
    public mUpdatePresenterBinder() {
      super(
        "mUpdatePresenter", PresenterType.LOCAL, null, UpdatePresenter.class);
    }

    @Override
    public void bind(MainActivity target, MvpPresenter presenter) {
      target.mUpdatePresenter = (UpdatePresenter) presenter;
    }

    @Override
    public MvpPresenter<?> providePresenter(MainActivity delegated) {
      // The LOCAL update presenter needs no dependencies, so it is built here with its no-argument
      // constructor.
      return new UpdatePresenter();
    }
  }
}
