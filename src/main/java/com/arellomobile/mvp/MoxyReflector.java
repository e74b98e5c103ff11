/*
 * The registry Moxy reads by reflection (the class moxy-compiler would generate), written by hand
 * from the app's presenter binders and view-state providers: MvpProcessor asks it for the binders
 * of a fragment, MvpPresenter for the view state of a presenter, ViewCommands for a strategy.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import voice.recorder.hd.presentation.main.presenter.MainPresenter;
import voice.recorder.hd.presentation.main.presenter.MainPresenterProvider;
import voice.recorder.hd.presentation.main.ui.RecordFragment;
import voice.recorder.hd.presentation.main.ui.RecordPresenterBinder;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsViewStateProvider;
import voice.recorder.hd.presentation.recordings.ui.RecordingsFragment;
import voice.recorder.hd.presentation.recordings.ui.RecordingsPresenterBinder;
import voice.recorder.hd.presentation.settings.presenter.SettingsPresenter;
import voice.recorder.hd.presentation.settings.presenter.SettingsViewStateProvider;
import voice.recorder.hd.presentation.settings.ui.SettingsFragment;
import voice.recorder.hd.presentation.settings.ui.SettingsFragmentPresenterBinder;
import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;
import voice.recorder.hd.presentation.splash.presenter.SplashViewStateProvider;
import voice.recorder.hd.presentation.splash.ui.SplashFragment;
import voice.recorder.hd.presentation.splash.ui.SplashPresenterBinder;

public final class MoxyReflector {

  private static final Map<Class<?>, ViewStateProvider> viewStateProviders = new HashMap<>();
  private static final Map<Class<?>, List<Object>> presenterBinders = new HashMap<>();
  private static final Map<Class<?>, Object> strategies = new HashMap<>();

  static {
    viewStateProviders.put(MainPresenter.class, new MainPresenterProvider());
    viewStateProviders.put(RecordingsPresenter.class, new RecordingsViewStateProvider());
    viewStateProviders.put(SettingsPresenter.class, new SettingsViewStateProvider());
    viewStateProviders.put(SplashPresenter.class, new SplashViewStateProvider());

    presenterBinders.put(RecordFragment.class, Arrays.<Object>asList(new RecordPresenterBinder()));
    presenterBinders.put(RecordingsFragment.class, Arrays.<Object>asList(new RecordingsPresenterBinder()));
    presenterBinders.put(SettingsFragment.class, Arrays.<Object>asList(new SettingsFragmentPresenterBinder()));
    presenterBinders.put(SplashFragment.class, Arrays.<Object>asList(new SplashPresenterBinder()));

    strategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
  }

  /**
   * A new view state for each presenter, or null for a presenter without a provider.
   */
  public static Object getViewState(Class<?> presenterClass) {
    ViewStateProvider provider = viewStateProviders.get(presenterClass);
    if (provider == null) {
      return null;
    }
    return provider.getViewState();
  }

  /**
   * The binders of exactly this class; null makes MvpProcessor try the superclass.
   */
  public static List<Object> getPresenterBinders(Class<?> delegated) {
    return presenterBinders.get(delegated);
  }

  /**
   * One shared instance per strategy class; null makes ViewCommands create one itself.
   */
  public static Object getStrategy(Class<?> strategyClass) {
    return strategies.get(strategyClass);
  }
}
