/*
 * Application entry point. In onCreate it sets up crash reporting, vector drawable support,
 * analytics SDKs and the dependency graph once, then exposes that graph through static getters.
 * The root component is built once. The settings, recordings and splash subcomponents are created
 * on first request and cached in static fields; the matching clear method discards one, so the
 * next request builds a new one with fresh presenters. Every static getter depends on onCreate
 * having run first.
 */
package voice.recorder.hd;

import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.yandex.metrica.YandexMetrica;

import io.fabric.sdk.android.Fabric;

import net.danlew.android.joda.JodaTimeAndroid;

import voice.recorder.hd.di.AppComponent;
import voice.recorder.hd.di.AppModule;
import voice.recorder.hd.di.DaggerAppComponent;
import voice.recorder.hd.di.RecordingsSubcomponent;
import voice.recorder.hd.di.SettingsSubcomponent;
import voice.recorder.hd.di.SplashSubcomponent;

public class AndroidApplication extends MultiDexApplication {

  /**
   * Null until initDagger runs; the subcomponent getters dereference it.
   */
  private static AppComponent appComponent;
  private static SettingsSubcomponent settingsSubcomponent;
  private static RecordingsSubcomponent recordingsSubcomponent;
  private static SplashSubcomponent splashSubcomponent;

  private static int busyCount;

  public static AppComponent getAppComponent() {
    return appComponent;
  }

  @Override public void onCreate() {
    super.onCreate();
    Fabric.with(this, new Crashlytics());
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    JodaTimeAndroid.init(this);

    initFacebook();

    initYandexMetrica();

    // Building the graph constructs AppModule, which stores this application in the static field
    // that every Context provider later reads.
    initDagger();

    initFirebase();

    finishInit();
  }

  private void initFirebase() {
      FirebaseApp.initializeApp(this);
  }

  private void initYandexMetrica() {
    YandexMetrica.activate(this, "YOUR_YANDEX_METRICA_API_KEY");
    YandexMetrica.enableActivityAutoTracking(this);
  }

  private void initFacebook() {
    FacebookSdk.sdkInitialize(this);
    AppEventsLogger.activateApp(this);
  }

  private void initDagger() {

    appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
  }

  /**
   * appComponent returns a new subcomponent on every call, so caching here is what keeps one
   * settings presenter alive until clearSettingsSubcomponent.
   */
  public static SettingsSubcomponent getSettingsSubcomponent() {
    if (settingsSubcomponent == null) {
      settingsSubcomponent = appComponent.getSettingsSubcomponent();
    }

    return settingsSubcomponent;
  }

  /**
   * The next getSettingsSubcomponent call then builds a new subcomponent and, with it, a new
   * presenter.
   */
  public static void clearSettingsSubcomponent() {
    settingsSubcomponent = null;
  }

  /**
   * Same caching rule as the settings getter, applied to the recordings presenter.
   */
  public static RecordingsSubcomponent getRecordingsSubcomponent() {
    if (recordingsSubcomponent == null) {
      recordingsSubcomponent = appComponent.getRecordingsSubcomponent();
    }
    return recordingsSubcomponent;
  }

  public static void clearRecordingsSubcomponent() {
    recordingsSubcomponent = null;
  }

  /**
   * Same caching rule, applied to the splash presenter.
   */
  public static SplashSubcomponent getSplashSubcomponent() {
    if (splashSubcomponent == null) {
      splashSubcomponent = appComponent.getSplashSubcomponent();
    }
    return splashSubcomponent;
  }

  public static void clearSplashSubcomponent() {
    splashSubcomponent = null;
  }

  public static void incrementBusyCount() {
    busyCount += 1;
  }

  public static void decrementBusyCount() {
    busyCount -= 1;
  }

  private void finishInit() {}
}
