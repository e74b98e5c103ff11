/*
 * Hand-built implementation of the root graph. initialize creates one provider per dependency,
 * each wrapped in DoubleCheck so its object is made on the first get and then reused, giving one
 * instance per component. The inject methods pull from these providers, which builds each
 * dependency chain on demand. The nested subcomponent classes reuse the outer providers for shared
 * objects but keep their own presenter providers, so each new subcomponent gets its own presenter.
 */
package voice.recorder.hd.di;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.Cicerone;
import ru.terrakok.cicerone.NavigatorHolder;

import voice.recorder.hd.data.AdLimiter;
import voice.recorder.hd.data.AdLimiterFactory;
import voice.recorder.hd.data.FeedbackManager;
import voice.recorder.hd.data.FeedbackManagerFactory;
import voice.recorder.hd.data.analytics.CompositeEventTracker_Factory;
import voice.recorder.hd.data.analytics.PlaybackManager;
import voice.recorder.hd.data.preferences.QualityPreferences_Factory;
import voice.recorder.hd.data.preferences.RecordingsPreferences;
import voice.recorder.hd.data.preferences.RecordingsPreferences_Factory;
import voice.recorder.hd.data.preferences.SettingsStore;
import voice.recorder.hd.data.preferences.SharedPreferencesStore;
import voice.recorder.hd.data.preferences.SharedPreferencesStore_Factory;
import voice.recorder.hd.data.db.AppDataBase;
import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.navigation.RecordingCommandsFactory;
import voice.recorder.hd.presentation.base.AppActivityMembersInjector;
import voice.recorder.hd.presentation.base.BaseActivity;
import voice.recorder.hd.presentation.main.presenter.MainPresenter;
import voice.recorder.hd.presentation.main.presenter.MainPresenterFactory;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragment;
import voice.recorder.hd.presentation.main.ui.RenameAudioFragmentInjector;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenter;
import voice.recorder.hd.presentation.recordings.presenter.RecordingsPresenterFactory;
import voice.recorder.hd.presentation.settings.presenter.SettingsPresenter;
import voice.recorder.hd.presentation.settings.presenter.SettingsPresenterFactory;
import voice.recorder.hd.presentation.splash.presenter.SplashPresenter;
import voice.recorder.hd.presentation.splash.presenter.SplashPresenterFactory;
import voice.recorder.hd.record.controller.RecordController;
import voice.recorder.hd.record.controller.RecordControllerFactory;
import voice.recorder.hd.record.data.AudioRecordService;
import voice.recorder.hd.record.data.AudioRecordServiceMembersInjector;
import voice.recorder.hd.record.data.AudioRecorder;
import voice.recorder.hd.record.data.AudioRecorderFactory;
import voice.recorder.hd.record.data.RecordNotifier;
import voice.recorder.hd.record.data.RecordNotifierFactory;
import voice.recorder.hd.record.data.RecordingManager;
import voice.recorder.hd.record.data.RecordingManagerFactory;
import voice.recorder.hd.record.data.RecordingStoreFactory;
import voice.recorder.hd.record.data.TimeConverter;
import voice.recorder.hd.record.data.TimeConverterFactory;
import voice.recorder.hd.repository.RecordingRepository;
import voice.recorder.hd.repository.RecordingRepositoryFactory;

public final class DaggerAppComponent implements AppComponent {

  /**
   * Holds the FeedbackManager, built from the context and the recordings preferences.
   */
  private Provider<FeedbackManager> recordingRepositoryProvider;

  /**
   * Built from the RecordingCommands provider through RxModule.
   */
  private Provider<Cicerone<RecordingCommands>> wrapperProvider;

  private Provider<Context> contextProvider;

  private Provider<TimeConverter> timerProvider;

  /**
   * Built from the wrapper; injected into BaseActivity as its router.
   */
  private Provider<NavigatorHolder> clientProvider;

  private Provider<SharedPreferencesStore> dataStoreProvider;

  /**
   * Holds the AdLimiter shared by the main and splash presenters and the rename fragment.
   */
  private Provider<AdLimiter> settingsDataProvider;

  private Provider<RecordController> recorderProvider;

  /**
   * Holds the SettingsStore made by the quality preferences factory.
   */
  private Provider<SettingsStore> cacheProvider;

  private Provider<MainPresenter> mainPresenterProvider;

  private Provider<RecordNotifier> notifierProvider;

  /**
   * One RecordingCommands instance shared by every presenter, the recording store, the recording
   * manager and the rename fragment.
   */
  private Provider<RecordingCommands> sourceProvider;

  private Provider<RecordingsPreferences> daoProvider;

  /**
   * Holds the PlaybackManager from the composite event tracker factory; injected into BaseActivity
   * as its recordings manager.
   */
  private Provider<PlaybackManager> repositoryProvider;

  private Provider<AudioRecorder> recordFactoryProvider;

  private Provider<RecordingManager> recordServiceProvider;

  /**
   * Raw type; it carries the object from RecordingStoreFactory into AudioRecorderFactory.
   */
  private Provider recordManagerProvider;

  /**
   * Built from the builder's DatabaseModule and the context.
   */
  private Provider<AppDataBase> appDatabaseProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows dependencies. Each factory captures the provider fields passed to it
   * at that moment, so a provider must be assigned before any later factory that uses it;
   * otherwise that factory would hold null and fail on its first get. For example, sourceProvider
   * feeds wrapperProvider, which feeds clientProvider.
   */
  @SuppressWarnings("unchecked") private void initialize(final Builder builder) {

    this.sourceProvider =
        DoubleCheck.provider(RecordingCommandsFactory.create());

    this.wrapperProvider =
        DoubleCheck.provider(WrapperFactory.create(sourceProvider));

    this.clientProvider =
        DoubleCheck.provider(ClientFactory.create(wrapperProvider));

    // The Context is read from AppModule's static field only on the first get, so AppModule has to
    // exist before then, not before this line.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create());

    this.repositoryProvider =
        DoubleCheck.provider(
            CompositeEventTracker_Factory.create(contextProvider));

    this.dataStoreProvider =
        DoubleCheck.provider(
            SharedPreferencesStore_Factory.create(contextProvider));

    // dataStoreProvider is shared, so the settings store and the recordings preferences below use
    // the same SharedPreferencesStore instance.
    this.cacheProvider =
        DoubleCheck.provider(QualityPreferences_Factory.create(dataStoreProvider));

    this.daoProvider =
        DoubleCheck.provider(
            RecordingsPreferences_Factory.create(dataStoreProvider));

    this.recordingRepositoryProvider =
        DoubleCheck.provider(FeedbackManagerFactory.create(contextProvider, daoProvider));

    this.recorderProvider =
        DoubleCheck.provider(RecordControllerFactory.create(contextProvider));

    this.settingsDataProvider =
        DoubleCheck.provider(AdLimiterFactory.create());

    this.mainPresenterProvider =
        DoubleCheck.provider(
            MainPresenterFactory.create(sourceProvider, recorderProvider,
                settingsDataProvider));

    this.appDatabaseProvider =
        DoubleCheck.provider(
            DatabaseFactory.create(builder.databaseModule, contextProvider));

    // Built from the database, context and commands, and consumed only by AudioRecorderFactory.
    this.recordManagerProvider =
        DoubleCheck.provider(
            RecordingStoreFactory.create(appDatabaseProvider, contextProvider, sourceProvider));

    this.recordFactoryProvider =
        DoubleCheck.provider(AudioRecorderFactory.create(recordManagerProvider));

    this.timerProvider =
        DoubleCheck.provider(TimeConverterFactory.create());

    // The recording manager combines the commands, audio recorder, time converter and record
    // controller; recorderProvider also feeds the main presenter, so both share one
    // RecordController.
    this.recordServiceProvider =
        DoubleCheck.provider(RecordingManagerFactory.create(sourceProvider, recordFactoryProvider,
                timerProvider, recorderProvider));

    this.notifierProvider =
        DoubleCheck.provider(RecordNotifierFactory.create(contextProvider));
  }

  @Override public void injectPresentation(BaseActivity target) {
    injectPresentation2(target);
  }

  /**
   * The first call builds the presenter along with its commands, record controller and ad limiter;
   * later calls return the same instance.
   */
  @Override public MainPresenter getMainPresenter() {
    return mainPresenterProvider.get();
  }

  @Override public void injectRecordService(AudioRecordService target) {
    injectRecordService2(target);
  }

  @Override public void injectRenameFragment(RenameAudioFragment target) {
    injectRenameFragment2(target);
  }

  /**
   * Returns a new instance on every call, each with its own presenter; callers that want one
   * presenter must keep the subcomponent.
   */
  @Override public SettingsSubcomponent getSettingsSubcomponent() {
    return new SettingsSubcomponentImpl();
  }

  @Override public RecordingsSubcomponent getRecordingsSubcomponent() {
    return new RecordingsSubcomponentImpl();
  }

  @Override public SplashSubcomponent getSplashSubcomponent() {
    return new SplashSubcomponentImpl();
  }

  /**
   * Each get builds its dependency on first use and returns the cached one afterwards, so every
   * activity receives the same instances.
   */
  private BaseActivity injectPresentation2(BaseActivity instance) {
    AppActivityMembersInjector.injectNavigatorHolder(instance, clientProvider.get());
    AppActivityMembersInjector.injectEventTracker(instance, repositoryProvider.get());
    AppActivityMembersInjector.injectPreferences(instance, cacheProvider.get());
    AppActivityMembersInjector.injectFeedbackManager(instance, recordingRepositoryProvider.get());
    return instance;
  }

  private AudioRecordService injectRecordService2(AudioRecordService instance) {
    AudioRecordServiceMembersInjector.injectRecorder(instance, recordServiceProvider.get());
    AudioRecordServiceMembersInjector.injectNotifications(instance, notifierProvider.get());
    return instance;
  }

  /**
   * The rename fragment shares the database, commands, ad limiter and feedback manager with the
   * rest of the graph.
   */
  private RenameAudioFragment injectRenameFragment2(RenameAudioFragment instance) {
    RenameAudioFragmentInjector.injectDatabase(instance, appDatabaseProvider.get());
    RenameAudioFragmentInjector.injectRouter(instance, sourceProvider.get());
    RenameAudioFragmentInjector.injectAdManager(instance, settingsDataProvider.get());
    RenameAudioFragmentInjector.injectFeedbackManager(instance, recordingRepositoryProvider.get());
    return instance;
  }

  /**
   * Obtained through builder(); build fills in a default DatabaseModule when none was set.
   */
  public static final class Builder {

    private DatabaseModule databaseModule;

    private Builder() {
    }

    public AppComponent build() {
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * The module is only checked for null and is not kept; its useful effect already happened in
     * its constructor, which stored the context statically. A null argument throws
     * NullPointerException.
     */
    @Deprecated public Builder appModule(AppModule appModule) {
      Preconditions.checkNotNull(appModule);
      return this;
    }
  }

  /**
   * Inner class, so it reads the outer providers directly; its repository and presenter are cached
   * per subcomponent instance.
   */
  private final class RecordingsSubcomponentImpl implements RecordingsSubcomponent {
    private Provider<RecordingRepository> recordingsRepositoryProvider;

    private Provider<RecordingsPresenter> presenterProvider;

    private RecordingsSubcomponentImpl() {
      initialize();
    }

    @SuppressWarnings("unchecked") private void initialize() {

      // The repository sits over the shared database singleton.
      this.recordingsRepositoryProvider =
          DoubleCheck.provider(RecordingRepositoryFactory.create(appDatabaseProvider));

      this.presenterProvider =
          DoubleCheck.provider(
              RecordingsPresenterFactory.create(sourceProvider, recordingsRepositoryProvider));
    }

    @Override public RecordingsPresenter getRecordingsPresenter() {
      return presenterProvider.get();
    }
  }

  /**
   * Its presenter is reused only within this subcomponent instance and shares the outer commands
   * and settings store.
   */
  private final class SettingsSubcomponentImpl implements SettingsSubcomponent {
    private Provider<SettingsPresenter> presenterProvider;

    private SettingsSubcomponentImpl() {
      initialize();
    }

    @SuppressWarnings("unchecked") private void initialize() {

      this.presenterProvider =
          DoubleCheck.provider(SettingsPresenterFactory.create(sourceProvider, cacheProvider));
    }

    @Override public SettingsPresenter getSettingsPresenter() {
      return presenterProvider.get();
    }
  }

  /**
   * Same pattern for the splash screen, with the commands, settings store and ad limiter.
   */
  private final class SplashSubcomponentImpl implements SplashSubcomponent {
    private Provider<SplashPresenter> presenterProvider;

    private SplashSubcomponentImpl() {
      initialize();
    }

    @SuppressWarnings("unchecked") private void initialize() {
      this.presenterProvider = DoubleCheck.provider(
          SplashPresenterFactory.create(sourceProvider, cacheProvider, settingsDataProvider));
    }

    @Override public SplashPresenter getSplashPresenter() {
      return presenterProvider.get();
    }
  }
}
