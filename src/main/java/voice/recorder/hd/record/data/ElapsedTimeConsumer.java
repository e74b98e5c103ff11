package voice.recorder.hd.record.data;

import io.reactivex.functions.Consumer;

import voice.recorder.hd.navigation.RecordingCommands;

/**
 * Hands the inserted row id to the settings queue; the value must be a Long.
 */
final class ElapsedTimeConsumer implements Consumer {
  private final RecordingCommands settings;

  private ElapsedTimeConsumer(
      RecordingCommands settings) {
    this.settings = settings;
  }

  static Consumer create(
      RecordingCommands settings) {
    return new ElapsedTimeConsumer(settings);
  }


  @Override
  public void accept(Object t) {
    settings.showRenameDialog((Long) t);
  }

}
