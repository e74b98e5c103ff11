/*
 * Factory that assembles a RecordingManager from four providers, taking one value from each per
 * call and passing them as commands, recorder, time converter and controller. get and
 * createManager both build a new instance every time; create is a static shortcut for the
 * constructor.
 */
package voice.recorder.hd.record.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import voice.recorder.hd.navigation.RecordingCommands;
import voice.recorder.hd.record.controller.RecordController;

public final class RecordingManagerFactory implements Factory {
  private final Provider<RecordingCommands> commandsProvider;
  private final Provider<AudioRecorder> recorderProvider;
  private final Provider<TimeConverter> timeConverterProvider;
  private final Provider<RecordController> controllerProvider;

  public RecordingManagerFactory(Provider<RecordingCommands> commandsProvider,
       Provider<AudioRecorder> recorderProvider,  Provider<TimeConverter> timeConverterProvider,
       Provider<RecordController> controllerProvider) {
    this.commandsProvider = commandsProvider;
    this.recorderProvider = recorderProvider;
    this.timeConverterProvider = timeConverterProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public Object get() {
    return createManager();
  }

  /**
   * Each new manager registers itself as the callback of the recorder it receives, so if the
   * provider returns the same recorder every time, that recorder reports to the latest manager.
   */
  public RecordingManager createManager() {
    return new RecordingManager(commandsProvider.get(),
        recorderProvider.get(), timeConverterProvider.get(), controllerProvider.get());
  }

  public static RecordingManagerFactory create(Provider<RecordingCommands> commandsProvider,
       Provider<AudioRecorder> recorderProvider, Provider<TimeConverter> timeConverterProvider,
       Provider<RecordController> controllerProvider) {
    return new RecordingManagerFactory(commandsProvider, recorderProvider,
        timeConverterProvider, controllerProvider);
  }
}
