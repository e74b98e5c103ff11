package voice.recorder.hd.record.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.record.controller.RecordController;

public final class RecordingManagerFactory implements Factory {
  private final Provider<RecordingCommands> settingsProvider;
  private final Provider<AudioRecorder> recorderProvider;
  private final Provider<TimeConverter> repositoryProvider;
  private final Provider<RecordController> storageProvider;

  /**
   * All four providers are kept unresolved until createManager runs.
   */
  public RecordingManagerFactory(Provider<RecordingCommands> settingsProvider,
       Provider<AudioRecorder> recorderProvider,  Provider<TimeConverter> repositoryProvider,
       Provider<RecordController> storageProvider) {
    this.settingsProvider = settingsProvider;
    this.recorderProvider = recorderProvider;
    this.repositoryProvider = repositoryProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public Object get() {
    return createManager();
  }

  /**
   * Each call makes a new manager and the recorder's callback is set to it, so only the latest
   * manager gets recorder events.
   */
  public RecordingManager createManager() {
    return new RecordingManager(settingsProvider.get(),
        recorderProvider.get(), repositoryProvider.get(), storageProvider.get());
  }

  public static RecordingManagerFactory create(Provider<RecordingCommands> settingsProvider,
       Provider<AudioRecorder> recorderProvider, Provider<TimeConverter> repositoryProvider,
       Provider<RecordController> storageProvider) {
    return new RecordingManagerFactory(settingsProvider, recorderProvider,
        repositoryProvider, storageProvider);
  }
}
