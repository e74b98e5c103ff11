/*
 * Builds a SettingsPresenter for dependency injection, taking a router and a settings store from
 * the two providers on each call. get and createPresenter do the same work, but get returns the
 * result untyped.
 */
package voice.recorder.hd.presentation.settings.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.navigation.RecordingCommands;

public final class SettingsPresenterFactory implements Factory {
  private final Provider<RecordingCommands> routerProvider;

  private final Provider<SettingsStore> preferencesProvider;

  public SettingsPresenterFactory(Provider<RecordingCommands> routerProvider,
      Provider<SettingsStore> preferencesProvider) {
    this.routerProvider = routerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public Object get() {
    return createPresenter();
  }

  public SettingsPresenter createPresenter() {
    // Both providers are queried on every call, so whether instances are shared depends on the
    // providers' own scoping.
    return new SettingsPresenter(routerProvider.get(), preferencesProvider.get());
  }

  public static SettingsPresenterFactory create(Provider<RecordingCommands> routerProvider,
      Provider<SettingsStore> preferencesProvider) {
    return new SettingsPresenterFactory(routerProvider, preferencesProvider);
  }
}
