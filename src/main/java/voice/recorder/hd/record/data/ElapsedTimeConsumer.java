package voice.recorder.hd.record.data;

import io.reactivex.b.d;

import voice.recorder.hd.navigation.RecordingCommands;

/**
 * Hands the inserted row id to the settings queue; the value must be a Long.
 */
final class ElapsedTimeConsumer implements d {
  private final RecordingCommands settings;

  private ElapsedTimeConsumer(
      RecordingCommands settings) {
    this.settings = settings;
  }

  static d create(
      RecordingCommands settings) {
    return new ElapsedTimeConsumer(settings);
  }


  @Override
  public void a(Object t) {
    settings.enqueueId((Long) t);
  }

}
