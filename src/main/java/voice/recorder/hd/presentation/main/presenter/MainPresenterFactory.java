/*
 * Builds a new MainPresenter on each get call, taking one router, recorder and ad limiter from the
 * stored providers at that moment. The static create method is a shortcut to the constructor.
 */
package voice.recorder.hd.presentation.main.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.record.controller.RecordController;

public final class MainPresenterFactory implements Factory<MainPresenter> {
  private final Provider<RecordingCommands> routerProvider;

  private final Provider<RecordController> recorderProvider;

  private final Provider<AdLimiter> adManagerProvider;

  public MainPresenterFactory(
      Provider<RecordingCommands> routerProvider,
      Provider<RecordController> recorderProvider,
      Provider<AdLimiter> adManagerProvider) {
    this.routerProvider = routerProvider;
    this.recorderProvider = recorderProvider;
    this.adManagerProvider = adManagerProvider;
  }

  @Override
  public MainPresenter get() {
    return createPresenter();
  }

  /**
   * The providers are read on every call and nothing is cached here, so each call yields a
   * separate presenter built from whatever instances the providers return.
   */
  public MainPresenter createPresenter() {
    return new MainPresenter(
        routerProvider.get(), recorderProvider.get(), adManagerProvider.get());
  }

  public static MainPresenterFactory create(
      Provider<RecordingCommands> routerProvider,
      Provider<RecordController> recorderProvider,
      Provider<AdLimiter> adManagerProvider) {
    return new MainPresenterFactory(routerProvider, recorderProvider, adManagerProvider);
  }
}
