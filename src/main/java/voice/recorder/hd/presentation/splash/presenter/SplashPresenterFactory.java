/*
 * Builds SplashPresenter instances for dependency injection from three providers: the router, the
 * settings store and the ad limiter, each read once per createPresenter call. get is the untyped
 * entry point and returns the same as createPresenter, while create is a static shorthand for the
 * constructor.
 */
package voice.recorder.hd.presentation.splash.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.navigation.RecordingCommands;

 public final class SplashPresenterFactory implements Factory {
     private final Provider<RecordingCommands> routerProvider;
 
     private final Provider<SettingsStore> preferencesProvider;
 
     private final Provider<AdLimiter> adManagerProvider;
 
     public SplashPresenterFactory(Provider<RecordingCommands> routerProvider,
             Provider<SettingsStore> preferencesProvider, Provider<AdLimiter> adManagerProvider) {
         this.routerProvider = routerProvider;
         this.preferencesProvider = preferencesProvider;
         this.adManagerProvider = adManagerProvider;
     }
 
     @Override
     public Object get() {
         return createPresenter();
     }
 
     public SplashPresenter createPresenter() {
         // The argument order must match the SplashPresenter constructor: router, settings store,
         // then ad limiter.
         return new SplashPresenter(routerProvider.get(), preferencesProvider.get(), adManagerProvider.get());
     }
 
     public static SplashPresenterFactory create(Provider<RecordingCommands> routerProvider,
             Provider<SettingsStore> preferencesProvider, Provider<AdLimiter> adManagerProvider) {
         return new SplashPresenterFactory(routerProvider, preferencesProvider, adManagerProvider);
     }
 }
